package com.cybevik.quotationmaker.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevik.quotationmaker.Adapters.HistyQuotationAdapter;
import com.cybevik.quotationmaker.Models.RecordItemQuotations;
import com.cybevik.quotationmaker.R;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

/**
 * Quotations tab of the history screen: every record of the "quotations" Paper book, read again
 * on each resume so an edit or a delete made meanwhile shows.
 */
public class FragmentHistoryQuotations extends Fragment {

    RecyclerView recyclerView;
    TextView txtNoItem;
    HistyQuotationAdapter adapter;
    List<RecordItemQuotations> list = new ArrayList<>();

    public static FragmentHistoryQuotations newInstance(int page, String title) {
        FragmentHistoryQuotations fragment = new FragmentHistoryQuotations();
        Bundle args = new Bundle();
        args.putInt("page", page);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        recyclerView = view.findViewById(R.id.recycleHistory);
        txtNoItem = view.findViewById(R.id.txtNoItem);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new HistyQuotationAdapter(getActivity(), list);
        recyclerView.setAdapter(adapter);
        // The adapter removes deleted rows itself; the empty text follows its changes.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                showEmptyState();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadQuotations();
    }

    void loadQuotations() {
        list.clear();
        for (String key : Paper.book("quotations").getAllKeys()) {
            RecordItemQuotations item = Paper.book("quotations").read(key);
            list.add(item);
        }
        adapter.notifyDataSetChanged();
    }

    void showEmptyState() {
        if (list.size() == 0) {
            txtNoItem.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            txtNoItem.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }
}
