package in.galaxyofandroid.spinerdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.cybevik.quotationmaker.GeneralHelper;
import com.cybevik.quotationmaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The currency picker saves the position SpinnerDialog hands back as the currency index.
 */
@RunWith(RobolectricTestRunner.class)
public class SpinnerDialogTest {

    @Test
    public void itemTappedInFilteredListGivesItsPositionInTheGivenList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ArrayList<String> currencies = new ArrayList<>(Arrays.asList(GeneralHelper.getCurruncyList()));
        final Object[] picked = new Object[2];
        SpinnerDialog spinnerDialog = new SpinnerDialog(activity, currencies, "Select or Search Curruncy",
                R.style.DialogAnimations_SmileWindow, "Close");
        spinnerDialog.setCancellable(true);
        spinnerDialog.setShowKeyboard(false);
        spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int position) {
                picked[0] = item;
                picked[1] = position;
            }
        });
        spinnerDialog.showSpinerDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();

        find(root, EditText.class).setText("gbp");
        ShadowLooper.idleMainLooper();
        ListView list = find(root, ListView.class);
        assertEquals("filtered rows", 1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        ShadowLooper.idleMainLooper();

        assertEquals(currencies.get(2), picked[0]);
        assertEquals(2, picked[1]);
        assertFalse("dialog still open", dialog.isShowing());
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
