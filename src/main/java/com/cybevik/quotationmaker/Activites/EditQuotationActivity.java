/*
 * Edits a saved quotation that arrives as the "quot_item" intent extra and writes it back to the
 * Paper book "quotations" under the same record ID. onCreate binds the views and listeners, then
 * updatelayoutValues fills the form and rebuilds the item rows, terms and comments. The static
 * abutoCalOpen preference decides two things: whether rows recompute prices and totals, and
 * whether save and share pass through the Saripaar validator, where shareClicked and saveClicked
 * tell onValidationSucceeded which action to finish. Header and footer images come back through
 * onActivityResult and set the file names stored with the record. Sharing renders the screen to an
 * image, or the record to a PDF, on a background task.
 */
package com.cybevik.quotationmaker.Activites;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.cybevik.quotationmaker.Add_Controllers.AddMainController;
import com.cybevik.quotationmaker.Config;
import com.cybevik.quotationmaker.DbHelper;
import com.cybevik.quotationmaker.Dialogs.DialogHeaderFooterNotFound;
import com.cybevik.quotationmaker.Dialogs.DialogSaveAlso;
import com.cybevik.quotationmaker.GeneralHelper;
import com.cybevik.quotationmaker.Models.ImageItem;
import com.cybevik.quotationmaker.Models.RecordItemQuotations;
import com.cybevik.quotationmaker.PrefernceHeleper;
import com.cybevik.quotationmaker.R;
import com.cybevik.quotationmaker.playstore_reviews.ReviewManager;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.theartofdev.edmodo.cropper.CropImage;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import io.paperdb.Paper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class EditQuotationActivity extends AppCompatActivity implements Validator.ValidationListener, DatePickerDialog.OnDateSetListener {

    /**
     * Saripaar checks only annotated fields, so validator.validate() tests just this subject: it
     * must be non-empty and 2 to 200 characters long. Item rows, terms and comments are checked by
     * the hand-written check methods, which onValidationSucceeded calls.
     */
    @NotEmpty
    @Length(min = 2, max = 200)
    EditText editSubject;
    ImageView btnGenerateQuotaion, btnSaveQuotation, btnEditHeader, btnEditFooter, btnBack;
    EditText editSerial, editAddress, editCompny;
    TextView editDate, btnPlusITem, btnPlusTOC, btnAddComments, txtCurruncy;
    EditText editDearSir, editDescription, editThanks;
    ProgressBar progressBar;
    TableLayout layoutParent;
    LinearLayout addLayout, layoutQUotaion, layoutTOC, layoutComments;
    Toolbar toolbar;
    FrameLayout layoutHeaderParent, footerLayoutParent;
    ImageView imageHeader, imageFooter;
    TextView txtVto, txtVcomments;
    EditText txtTotal;
    TextView txtMyCompanyName, txtMyCompanyShortAdd, txtMyCompanyContact, txtMyCompanyEmail, txtMyCompanyFullAdd;
    /**
     * Starts as the "ref" extra, but updatelayoutValues replaces it with the record's own ID.
     * saveItem then uses that ID as the Paper key, so saving overwrites the edited record instead
     * of adding a new one.
     */
    String quotRefID = "";
    /**
     * Running sum that each makeTotal call resets to zero and rebuilds from the rows.
     */
    double amountTotal = 0.0;
    AddMainController addMainController;
    ReviewManager reviewManager;
    Validator validator;
    /**
     * Raised once for every item row created here, whether loaded from the record or added by the
     * plus button, and never lowered when a row is deleted.
     */
    int cuurntItemNo = 0;
    /**
     * Read when DialogSaveAlso is dismissed, to decide whether a cropped header or footer is also
     * stored on disk; this class only reads it.
     */
    public static boolean imageShouldbeSaved;
    public static String contextFrom = "";
    public static String headerForNow = "";
    public static String footerForNow = "";
    /**
     * File name of the header image inside the header directory, as stored in the record; empty
     * means the quotation names no header.
     */
    String defultHeader;
    /**
     * Request codes that tell onActivityResult whether a result came from the saved-headers list
     * or the saved-footers list.
     */
    int REQUEST_CODE_FOR_NOW_HEADER = 123, REQUEST_CODE_FOR_NOW_FOOTER = 1234;
    String[] curruncyArray;
    GeneralHelper generalHelper;
    private RecordItemQuotations selectedItem;
    /**
     * Auto-validation preference, read in onCreate and static, so every instance sees the value
     * loaded last. When true, rows compute prices and totals, and save and share go through
     * validation; when false, both buttons act at once.
     */
    private static boolean abutoCalOpen;
    /**
     * Footer counterpart of defultHeader: a bare file name inside the footer directory, or empty
     * when no footer is named.
     */
    String defaultFooter = "";
    String dateToday = "";
    /**
     * headerClicked and footerClicked record which image opened the picker until its result
     * arrives; shareClicked and saveClicked record which button started validation.
     */
    boolean headerClicked, shareClicked = false, saveClicked = false, footerClicked = false;
    int PERMISSION_ALL = 1;
    /**
     * Checked by hasPermissions before any share; the only permission requested is write access to
     * external storage.
     */
    String[] PERMISSIONS = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_quotation);
        reviewManager = new ReviewManager(EditQuotationActivity.this);
        // updatelayoutValues reads this record without a null check, so the intent that starts
        // this screen must carry it.
        selectedItem = (RecordItemQuotations) getIntent().getSerializableExtra("quot_item");
        generalHelper = new GeneralHelper(this);
        // Loaded before any listener or row is built, since the row watchers and the button
        // handlers branch on it.
        abutoCalOpen = PrefernceHeleper.getAutoValidation(EditQuotationActivity.this);
        quotRefID = getIntent().getStringExtra("ref");
        validator = new Validator(this);
        validator.setValidationListener(this);
        // inIT must run before setListeners and updatelayoutValues, which both use the views it
        // finds.
        inIT();
        setListeners();
        curruncyArray = GeneralHelper.getCurruncyList();

              // In manual mode the total is typed by hand, so its field is enabled. In auto mode
              // it keeps its inflated state, and makeTotal fills it.
              if(!abutoCalOpen){
                  txtTotal.setEnabled(true);
              }
        addMainController = new AddMainController(this);
        addLayout = findViewById(R.id.addLayout);
        addMainController.showBannerAdd(addLayout);
        // Runs last because it needs the views, generalHelper and abutoCalOpen already set, and
        // the text watchers already attached.
        updatelayoutValues();

    }

    void inIT() {
        editSerial = findViewById(R.id.editSerial);
        editDate = findViewById(R.id.editDate);
        editAddress = findViewById(R.id.editCompanyAddress);
        editCompny = findViewById(R.id.editCompany);
        editSubject = findViewById(R.id.editSubject);
        btnPlusITem = findViewById(R.id.btnPlusItem);
        btnPlusTOC = findViewById(R.id.btnPlusTOC);
        layoutParent = findViewById(R.id.layoutParent);
        layoutTOC = findViewById(R.id.layoutTermConditions);
        txtTotal = findViewById(R.id.totalAmount);
        btnAddComments = findViewById(R.id.btnPlusComents);
        layoutComments = findViewById(R.id.layoutComments);
        imageHeader = findViewById(R.id.layoutHeader);
        imageFooter = findViewById(R.id.layoutFooter);
        txtVto = findViewById(R.id.txtVTo);
        txtVcomments = findViewById(R.id.textVComments);
        btnGenerateQuotaion = findViewById(R.id.btnGenerateQuotaion);
        btnSaveQuotation = findViewById(R.id.btnSaveQuotaion);
        layoutQUotaion = findViewById(R.id.layoutQuotaion);
        progressBar = findViewById(R.id.progress);
        btnBack = findViewById(R.id.btnBack);
        txtCurruncy = findViewById(R.id.txtCurruncy);
        txtMyCompanyName = findViewById(R.id.txtMyCompanyName);
        txtMyCompanyShortAdd = findViewById(R.id.txtMyCompanyShortAdd);
        txtMyCompanyContact = findViewById(R.id.txtMyCompanyContact);
        txtMyCompanyEmail = findViewById(R.id.txtMyCompanyEmail);
        txtMyCompanyFullAdd = findViewById(R.id.txtMyCompanyFullAdd);
        editDearSir = findViewById(R.id.editDearSir);
        editDescription = findViewById(R.id.editDescription);
        editThanks = findViewById(R.id.editThanks);
        layoutHeaderParent = findViewById(R.id.layoutHeaderParent);
        footerLayoutParent = findViewById(R.id.layoutFooterParent);

        // Tapping either frame opens CompanyInfoActivity; on return, onPostResume calls
        // getDefaults, which reloads the company texts shown in these frames.
        layoutHeaderParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(EditQuotationActivity.this, CompanyInfoActivity.class));
            }
        });

        footerLayoutParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(EditQuotationActivity.this, CompanyInfoActivity.class));
            }
        });

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Routes the toolbar's up arrow through the same path as the back key.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    void setListeners() {
        // Each watcher swaps its field's background between the empty and normal drawables as text
        // comes and goes; showLayout reuses the same logic to restore them after an image capture.
        editSerial.addTextChangedListener(new CustomTextWatcher(editSerial));
        editAddress.addTextChangedListener(new CustomTextWatcher(editAddress));
        editCompny.addTextChangedListener(new CustomTextWatcher(editCompny));
        editSubject.addTextChangedListener(new CustomTextWatcher(editSubject));

        txtCurruncy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is rebuilt from curruncyArray on every tap. The chosen string fills
                // txtCurruncy, and its position is stored as the default currency index.
                ArrayList<String> currencyList = new ArrayList<>(Arrays.asList(curruncyArray));
                SpinnerDialog spinnerDialog = new SpinnerDialog(EditQuotationActivity.this, currencyList, "Select or Search Curruncy", R.style.DialogAnimations_SmileWindow, "Close");// With 	Animation
                spinnerDialog.setCancellable(true); // for cancellable
                spinnerDialog.setShowKeyboard(false);
                spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                    @Override
                    public void onClick(String item, int position) {
                        txtCurruncy.setText(item);
                        PrefernceHeleper.saveDefaultCurruncyIndex(EditQuotationActivity.this, position);
                    }
                });
                spinnerDialog.showSpinerDialog();

            }
        });
        editDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on today's date; onDateSet receives the chosen day and writes
                // it to editDate.
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH); // If you pass 'month' as hard coded, then remember that January is 0, February is 1, & it follows..
                int day = c.get(Calendar.DAY_OF_MONTH) - 0;
                DatePickerDialog dp = new DatePickerDialog(EditQuotationActivity.this, EditQuotationActivity.this, year, month, day);
                dp.show();

            }
        });
        btnPlusITem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Auto mode adds a row only when checkTextViews finds every existing row's text
                // fields filled, and it wires the new quantity and unit price fields to recompute.
                // Manual mode adds a bare row with no watchers and no check.
                if (abutoCalOpen) {
                    if (checkTextViews()) {
                        final TableRow row = (TableRow) getLayoutInflater().inflate(R.layout.table_row_test, null);
                        ImageView btnDelet = row.findViewById(R.id.btnDeletTableRow);
                        Spinner spinnerUnites = row.findViewById(R.id.spinUniteType);
                        List<String> list = generalHelper.getUniteList();
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(EditQuotationActivity.this, R.layout.unit_spinner_text, list);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinnerUnites.setAdapter(dataAdapter);
                        // The new row starts on the stored default unit, and any later pick is
                        // stored as the new default for the next row.
                        spinnerUnites.setSelection(PrefernceHeleper.getDefaultUniteIndex(EditQuotationActivity.this));
                        spinnerUnites.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                                PrefernceHeleper.saveDefaultUniteIndex(EditQuotationActivity.this, position);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                        final EditText editQuantNew = row.findViewById(R.id.editQuantity_row);
                        final EditText editUnitPriceNew = row.findViewById(R.id.editUnitPrice_row);
                        final EditText editPriceNew = row.findViewById(R.id.editPrice_row);
                        // Counted as soon as the row is built, before it is attached.
                        cuurntItemNo = cuurntItemNo + 1;
                        editQuantNew.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                // The row price is unit price times quantity, formatted to two
                                // decimals: unit 12.5 and quantity 3 give "37.50". An unparsable
                                // quantity such as "." or an emptied field leaves the old price,
                                // and the total is then recomputed in its own try.
                                if (!editUnitPriceNew.getText().toString().equals("")) {
                                    try {
                                        editPriceNew.setText(String.format("%.2f", (Double.parseDouble(editUnitPriceNew.getText().toString())) * (Double.parseDouble(editQuantNew.getText().toString()))));

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        makeTotal();
                                    } catch (Exception e) {
                                    }
                                }
                            }

                            @Override
                            public void afterTextChanged(Editable editable) {

                            }
                        });
                        editUnitPriceNew.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                // Mirror of the quantity watcher, run when the unit price changes.
                                // Here a parse failure also skips makeTotal, so the total keeps
                                // its last value.
                                if (!editQuantNew.getText().toString().equals("")) {
                                    try {
                                        editPriceNew.setText(String.format("%.2f", (Double.parseDouble(editUnitPriceNew.getText().toString())) * (Double.parseDouble(editQuantNew.getText().toString()))));
                                        makeTotal();
                                    } catch (Exception e) {

                                    }

                                }

                            }

                            @Override
                            public void afterTextChanged(Editable editable) {

                            }
                        });


                        btnDelet.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Deleting a row recomputes the total so that it no longer counts
                                // that row.
                                layoutParent.removeView(row);
                                layoutParent.requestLayout();
                                makeTotal();
                            }
                        });

                        // The row is attached only after all its listeners are in place, so the
                        // first edit already updates price and total.
                        layoutParent.addView(row);
                        layoutParent.requestLayout();
                    }

                } else {
                    final TableRow row = (TableRow) getLayoutInflater().inflate(R.layout.table_row_test, null);
                    ImageView btnDelet = row.findViewById(R.id.btnDeletTableRow);
                    Spinner spinnerUnites = row.findViewById(R.id.spinUniteType);
                    List<String> list = generalHelper.getUniteList();
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(EditQuotationActivity.this, R.layout.unit_spinner_text, list);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnerUnites.setAdapter(dataAdapter);
                    final EditText editQuantNew = row.findViewById(R.id.editQuantity_row);
                    final EditText editUnitPriceNew = row.findViewById(R.id.editUnitPrice_row);
                    final EditText editPriceNew = row.findViewById(R.id.editPrice_row);
                    cuurntItemNo = cuurntItemNo + 1;

                    // In manual mode deleting a row leaves the typed total untouched.
                    btnDelet.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            layoutParent.removeView(row);
                            layoutParent.requestLayout();
                        }
                    });

                    layoutParent.addView(row);
                    layoutParent.requestLayout();
                }

            }
        });
        btnPlusTOC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new term is added only when every existing term has text; the check marks the
                // first empty one and stops. The new field then takes focus for typing.
                if (checkTOCs()) {
                    final LinearLayout row = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_terms_conditions, null);
                    layoutTOC.addView(row);
                    layoutTOC.requestLayout();
                    EditText editTex = row.findViewWithTag("toc");
                    editTex.requestFocus();
                    ImageView btnDelet = row.findViewById(R.id.btnDeletTOC);
                    btnDelet.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            layoutTOC.removeView(row);
                            layoutTOC.requestLayout();
                        }
                    });
                }
            }
        });

        btnAddComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same rule for comments. Comment rows reuse the "toc" tag and the btnDeletTOC id
                // of the terms layout, so the same lookups work for both.
                if (checkCommentsLayout()) {
                    final LinearLayout row = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_comments, null);
                    layoutComments.addView(row);
                    layoutComments.requestLayout();
                    EditText editTex = row.findViewWithTag("toc");
                    editTex.requestFocus();
                    ImageView btnDelet = row.findViewById(R.id.btnDeletTOC);
                    btnDelet.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            layoutComments.removeView(row);
                            layoutComments.requestLayout();
                        }
                    });
                }
            }
        });

        btnGenerateQuotaion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Without storage permission the tap only requests it; the user has to tap again
                // once it is granted.
                if (!hasPermissions(EditQuotationActivity.this, PERMISSIONS)) {
                    ActivityCompat.requestPermissions(EditQuotationActivity.this, PERMISSIONS, PERMISSION_ALL);
                } else {

                    shareClicked = true;

                    // Auto mode defers to the validator. Its onValidationSucceeded sees
                    // shareClicked and runs the row, term and comment checks before showing the
                    // share menu. Manual mode goes straight to the menu with no checks.
                    if (abutoCalOpen) {
                        validator.validate();
                    } else {
                        showImagePDFSelectionPopUP(view);

                    }

                }


            }
        });

        btnSaveQuotation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveClicked = true;
                // A share that did not pass validation leaves its flag set; a save tap clears it.
                shareClicked = false;
                // Auto mode saves only after validation and the checks in onValidationSucceeded
                // pass. Manual mode saves at once, and saveItem closes the screen.
                if (abutoCalOpen) {
                    validator.validate();
                } else {
                    saveItem();
                }

                // The interstitial is requested on every save tap, whether or not the save went
                // through.
                addMainController.showIntertecialAdd();


            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes without saving, so any edits made here are dropped.
                EditQuotationActivity.this.finish();
            }
        });


    }

    void updatelayoutValues() {
        // Runs once, from onCreate, so edits, picks and crops made on the screen survive a return
        // to it (from the pickers, the crop or the share chooser).
        quotRefID = selectedItem.getRecordID();
        // CustomTextWatcher is already attached, so each setText here also gives the field the
        // background that matches its loaded text.
        editSerial.setText(selectedItem.getSerialNo());
        editDate.setText(selectedItem.getDate());
        editCompny.setText(selectedItem.getCompany());
        editAddress.setText(selectedItem.getAddress());
        editSubject.setText(selectedItem.getSubject());
        txtCurruncy.setText(selectedItem.getCurruncy());
        editDearSir.setText(selectedItem.getDearSir());
        editDescription.setText(selectedItem.getDescription());
        editThanks.setText(selectedItem.getThanks());
        txtTotal.setText(selectedItem.getTotalAmount());
        // Header and footer are stored as bare file names; each is joined to its directory below
        // to find the file on disk.
        defultHeader = selectedItem.getHeaderID();
        defaultFooter = selectedItem.getFooterID();
        int headerMIssing = 0;
        int footerMIssing = 0;
        int dialogCalled = 0;
        String dialogShowingMessage = "";
        GeneralHelper generalHelper = new GeneralHelper(this);
        // An empty name skips this block and leaves the image view as inflated. A named file that
        // is missing shows the default drawable and raises the flag for the dialog. An existing
        // file is shown only when Config allows images on the header.
        if (!defultHeader.equals("")) {


            String path = generalHelper.getHeadertDirectoryName() + "/" + defultHeader;
            File fileHeader = new File(path);
            if (!fileHeader.exists()) {

                headerMIssing = 1;
                dialogCalled = 1;
                imageHeader.setImageResource(R.drawable.default_header);
            } else {
                if (Config.getShowImageOnHeader(this)) {
                    imageHeader.setImageURI(Uri.fromFile(fileHeader));
                } else {
                    imageHeader.setImageResource(R.drawable.default_header);
                }
            }
        }
        if (!defaultFooter.equals("")) {
            String pathFooter = generalHelper.getFooterDirectoryName() + "/" + defaultFooter;
            File fileFooter = new File(pathFooter);
            if (!fileFooter.exists()) {

                footerMIssing = 1;
                dialogCalled = 1;
                imageFooter.setImageResource(R.drawable.defualt_footer);

            } else {
                if (Config.getShowImageOnFooter(this)) {
                    imageFooter.setImageURI(Uri.fromFile(fileFooter));
                } else {
                    imageFooter.setImageResource(R.drawable.defualt_footer);
                }

            }
        }


        // One dialog covers both images; the message names the header, the footer or both,
        // according to the two flags.
        if (dialogCalled == 1) {
            if (headerMIssing == 1 && footerMIssing == 1) {
                dialogShowingMessage = "It seems your used header and footer for this quotation are not available in the storage";
            } else if (headerMIssing == 1 && footerMIssing == 0) {
                dialogShowingMessage = "It seems your used header for this quotation is not available in the storage";
            } else if (headerMIssing == 0 && footerMIssing == 1) {
                dialogShowingMessage = "It seems your used footer for this quotation is not available in the storage";
            }

            DialogHeaderFooterNotFound dialogHeaderFooterNotFound = new DialogHeaderFooterNotFound(EditQuotationActivity.this, dialogShowingMessage);
            dialogHeaderFooterNotFound.show();
        }

        // Each item is a String[] in the layout written by getRecordItemQuotation: 0 description,
        // 1 quantity, 2 unit price, 3 unit spinner position, 4 price.
        ArrayList<String[]> items = selectedItem.itemsArray;
        //till now we have only layout parent's root view. now remove all views(children of layout parent) except the root view.
        layoutParent.removeViews(1, (layoutParent.getChildCount() - 1));
        for (int i = 0; i < items.size(); i++) {
            String[] item = items.get(i);
            final TableRow row = (TableRow) getLayoutInflater().inflate(R.layout.table_row_test, null);
            ImageView btnDelet = row.findViewById(R.id.btnDeletTableRow);
            Spinner spinnerUnites = row.findViewById(R.id.spinUniteType);
            List<String> list = generalHelper.getUniteList();
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(EditQuotationActivity.this, R.layout.unit_spinner_text, list);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerUnites.setAdapter(dataAdapter);
            try {
                // A stored position past the end of the unit list is ignored, and the spinner
                // keeps its first entry. A non-numeric value, or an array shorter than four
                // entries, is caught here.
                int spinnerIndex = Integer.parseInt(item[3]);
                if (spinnerIndex <= (list.size() - 1)) {
                    spinnerUnites.setSelection(spinnerIndex);
                }
            } catch (NumberFormatException | IndexOutOfBoundsException e) {
                e.printStackTrace();
            }

            final EditText editText = row.findViewById(R.id.editItemDescption);
            final EditText editQuantNew = row.findViewById(R.id.editQuantity_row);
            final EditText editUnitPriceNew = row.findViewById(R.id.editUnitPrice_row);
            final EditText editPriceNew = row.findViewById(R.id.editPrice_row);
            cuurntItemNo = cuurntItemNo + 1;

            editText.setText(item[0]);
            editQuantNew.setText(item[1]);
            editUnitPriceNew.setText(item[2]);
            // The displayed price is recomputed from quantity and unit price rather than read from
            // item[4]: quantity "2" and unit price "7.5" give "15.00". If either value is empty,
            // the price field stays blank.
            if (!item[2].equals("") && !item[1].equals("")) {
                try {
                    editPriceNew.setText(String.format("%.2f", (Double.parseDouble(item[2]) * (Double.parseDouble(item[1])))));

                } catch (ParseException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            // Unlike rows added by btnPlusITem, loaded rows always carry watchers and test
            // abutoCalOpen on each change, so they do nothing in manual mode.
            editQuantNew.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (abutoCalOpen) {
                        if (!editUnitPriceNew.getText().toString().equals("")) {
                            try {
                                editPriceNew.setText(String.format("%.2f", (Double.parseDouble(editUnitPriceNew.getText().toString())) * (Double.parseDouble(editQuantNew.getText().toString()))));
                                makeTotal();
                            } catch (ParseException | NumberFormatException e) {

                            }

                        }
                    }

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            editUnitPriceNew.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (abutoCalOpen) {

                        if (!editQuantNew.getText().toString().equals("")) {
                            try {
                                editPriceNew.setText(String.format("%.2f", (Double.parseDouble(editUnitPriceNew.getText().toString())) * (Double.parseDouble(editQuantNew.getText().toString()))));
                                makeTotal();
                            } catch (ParseException | NumberFormatException e) {
                            }

                        }

                    }

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });


            btnDelet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // makeTotal rewrites txtTotal from the remaining rows whatever the mode,
                    // replacing any typed total.
                    layoutParent.removeView(row);
                    layoutParent.requestLayout();
                    makeTotal();
                }
            });

            layoutParent.addView(row);
            layoutParent.requestLayout();
            // In auto mode the total is rebuilt after each loaded row, so it ends up matching all
            // the rows. In manual mode the stored total set above stays.
            if (abutoCalOpen) {
                makeTotal();
            }


        }


        // With no stored terms, the terms layout keeps the children it was inflated with; with
        // some, the stored terms replace all of them.
        if (selectedItem.termsArray.size() > 0) {
            ArrayList<String> termsItem = selectedItem.termsArray;
            layoutTOC.removeAllViews();

            for (int i = 0; i < termsItem.size(); i++) {
                String terms = termsItem.get(i);
                final LinearLayout row = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_terms_conditions, null);
                layoutTOC.addView(row);
                layoutTOC.requestLayout();
                EditText editTex = row.findViewWithTag("toc");
                editTex.setText(terms);
                ImageView btnDelet = row.findViewById(R.id.btnDeletTOC);
                btnDelet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        layoutTOC.removeView(row);
                        layoutTOC.requestLayout();
                    }
                });

            }

        }
        // Comments follow the same rule as terms: they replace the layout's children only when the
        // record holds at least one.
        if (selectedItem.commentsArray.size() > 0) {
            ArrayList<String> commentsItems = selectedItem.commentsArray;

            layoutComments.removeAllViews();


            for (int i = 0; i < commentsItems.size(); i++) {
                String comenets = commentsItems.get(i);
                final LinearLayout row = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_comments, null);
                layoutComments.addView(row);
                layoutComments.requestLayout();
                EditText editTex = row.findViewWithTag("toc");
                editTex.setText(comenets);
                ImageView btnDelet = row.findViewById(R.id.btnDeletTOC);
                btnDelet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        layoutComments.removeView(row);
                        layoutComments.requestLayout();
                    }
                });

            }


        }


    }

    /**
     * Scans item rows from index 1, since child 0 of layoutParent is the header row that
     * updatelayoutValues keeps. In each row only the children before the last two are tested; with
     * the five-child row that getRecordItemQuotation reads, that means description, quantity and
     * unit price. The first empty or lone "." field gets an error and ends the scan with false. No
     * item rows gives true.
     */
    boolean checkTextViews() {
        boolean result = true;
        for (int i = 1; i < layoutParent.getChildCount(); i++) {
            TableRow row = (TableRow) layoutParent.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                if (j < (row.getChildCount() - 2)) {
                    EditText editText = (EditText) row.getChildAt(j);
                    String inputText = editText.getText().toString();
                    if (inputText.equals("")) {
                        editText.setError("Should not be empty");
                        return false;
                    } else if (inputText.equals(".")) {
                        editText.setError("illegal point placement");
                        return false;
                    }
                }

            }

        }

        return result;
    }

    /**
     * True when there are no terms or all of them have text; otherwise the first empty term is
     * marked and false is returned.
     */
    boolean checkTOCs() {
        boolean result = true;
        outer:
        for (int i = 0; i < layoutTOC.getChildCount(); i++) {
            LinearLayout mainLayout = (LinearLayout) layoutTOC.getChildAt(i);
            EditText childEditText = mainLayout.findViewWithTag("toc");
            if (childEditText.getText().toString().equals("")) {
                result = false;
                childEditText.setError("Should not be empty");
                break outer;
            }
        }
        return result;
    }

    /**
     * Same contract for comments: true when none exist or all have text, else the first empty one
     * is marked.
     */
    boolean checkCommentsLayout() {
        boolean result = true;
        outer:
        for (int i = 0; i < layoutComments.getChildCount(); i++) {
            if (layoutComments.getChildCount() != 0) {
                LinearLayout mainLayout = (LinearLayout) layoutComments.getChildAt(i);
                EditText childEditText = mainLayout.findViewWithTag("toc");
                if (childEditText.getText().toString().equals("")) {
                    result = false;
                    childEditText.setError("Should not be empty");
                    break outer;
                }
            }

        }
        return result;
    }

    /**
     * Sums quantity times unit price over the item rows from index 1, reading children 1 and 2 of
     * each row. A row with either field empty, or with text that does not parse, adds nothing. It
     * multiplies the raw inputs, not the rounded row prices: rows 2 × 7.5 and 3 × 12.5 add 15 +
     * 37.5 and show "52.50".
     */
    void makeTotal() {
        amountTotal = 0.0;
        for (int i = 1; i < layoutParent.getChildCount(); i++) {
            TableRow row = (TableRow) layoutParent.getChildAt(i);

            try {
                EditText editTextQuantity = (EditText) row.getChildAt(1);
                EditText editTextUnitPrice = (EditText) row.getChildAt(2);
                if (!editTextQuantity.getText().toString().equals("") && !editTextUnitPrice.getText().toString().equals("")) {
                    double price = ((Double.parseDouble(editTextQuantity.getText().toString())) * (Double.parseDouble(editTextUnitPrice.getText().toString())));
                    amountTotal += price;
                }

            } catch (ParseException | NumberFormatException e) {
                e.printStackTrace();
            }

        }
        txtTotal.setText(String.format("%.2f", amountTotal));
    }


    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // DatePicker months start at 0, hence month + 1. The text is day/month/year with no zero
        // padding, so day 5 with month index 2 reads "5/3/" followed by the year.
        editDate.setText(String.valueOf(dayOfMonth) + "/" + String.valueOf(month + 1) + "/" + String.valueOf(year));

    }

    @Override
    public void onValidationSucceeded() {
        // shareClicked is cleared when all checks pass or Save is tapped; until then a failed check
        // leaves it set, and share takes priority over save on a later validation.
        if (shareClicked) {
            // Share checks short-circuit, so only the first failing group marks an error.
            if (checkTextViews() && checkTOCs() && checkCommentsLayout()) {
                showImagePDFSelectionPopUP(btnGenerateQuotaion);
                shareClicked = false;
            }
        } else if (saveClicked) {
            boolean saveOk;
            // The non-short-circuit & runs all three checks, so rows, comments and terms can each
            // mark their first empty field in one pass.
            saveOk = (checkTextViews()) & (checkCommentsLayout()) & (checkTOCs());

            if (saveOk) {
                saveItem();
            }
            // saveClicked is cleared even when a check failed, so the next save tap must set it
            // again.
            saveClicked = false;
        }


    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Only annotated fields reach here, and that is just editSubject; each one gets the
        // collated message and the empty-field background.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);

            // Display error messages ;)
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
                EditText editText = (EditText) view;
                editText.setBackground(getResources().getDrawable(R.drawable.edit_background_empty));
            }
        }
    }

    /**
     * The addressee block hides only when no company is entered, and the comments title only when
     * there are no comments. Delete icons in item rows are looked up from index 1, which skips the
     * header row.
     */
    void hideLayout() {
        editSerial.setBackground(null);
        editDate.setBackground(null);
        editCompny.setBackground(null);
        editAddress.setBackground(null);
        editSubject.setBackground(null);
        if (editCompny.getText().toString().equals("")) {
            editCompny.setVisibility(View.GONE);
            txtVto.setVisibility(View.GONE);
            editAddress.setVisibility(View.GONE);
        }

        if (layoutComments.getChildCount() == 0) {
            txtVcomments.setVisibility(View.GONE);
        }

        editSubject.setHint("");
        btnPlusTOC.setVisibility(View.GONE);
        btnPlusITem.setVisibility(View.GONE);
        btnAddComments.setVisibility(View.GONE);
        for (int i = 1; i < layoutParent.getChildCount(); i++) {
            if (layoutParent.getChildCount() > 1) {
                TableRow tableRow = (TableRow) layoutParent.getChildAt(i);
                ImageView btnDele = tableRow.findViewById(R.id.btnDeletTableRow);
                btnDele.setVisibility(View.GONE);
            }

        }
        for (int i = 0; i < layoutComments.getChildCount(); i++) {
            LinearLayout linearLayout = (LinearLayout) layoutComments.getChildAt(i);
            ImageView btnDele = linearLayout.findViewById(R.id.btnDeletTOC);
            btnDele.setVisibility(View.GONE);
        }
        for (int i = 0; i < layoutTOC.getChildCount(); i++) {
            LinearLayout linearLayout = (LinearLayout) layoutTOC.getChildAt(i);
            ImageView btnDele = linearLayout.findViewById(R.id.btnDeletTOC);
            btnDele.setVisibility(View.GONE);
        }


    }

    // Undoes hideLayout once the image is written: field backgrounds (as CustomTextWatcher sets
    // them), hidden texts, the subject hint, add buttons and delete icons.
    void showLayout() {
        // Feeding each field's current text to a fresh CustomTextWatcher restores the same
        // background that the live watcher would pick.
        for (EditText editText : new EditText[]{editSerial, editCompny, editAddress, editSubject}) {
            new CustomTextWatcher(editText).afterTextChanged(editText.getText());
        }
        editCompny.setVisibility(View.VISIBLE);
        txtVto.setVisibility(View.VISIBLE);
        editAddress.setVisibility(View.VISIBLE);
        txtVcomments.setVisibility(View.VISIBLE);
        editSubject.setHint(R.string.quot_hint_subject);
        btnPlusTOC.setVisibility(View.VISIBLE);
        btnPlusITem.setVisibility(View.VISIBLE);
        btnAddComments.setVisibility(View.VISIBLE);
        for (int i = 1; i < layoutParent.getChildCount(); i++) {
            layoutParent.getChildAt(i).findViewById(R.id.btnDeletTableRow).setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < layoutComments.getChildCount(); i++) {
            layoutComments.getChildAt(i).findViewById(R.id.btnDeletTOC).setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < layoutTOC.getChildCount(); i++) {
            layoutTOC.getChildAt(i).findViewById(R.id.btnDeletTOC).setVisibility(View.VISIBLE);
        }
    }


    // Each tap clears the other image's flag, so only the image tapped last is acted on.
    public void footerClicked(View view) {
        footerClicked = true;
        headerClicked = false;
        showHeadFoodSelectionPopUP(view);
    }

    public void headerClicked(View view) {
        headerClicked = true;
        footerClicked = false;
        showHeadFoodSelectionPopUP(view);
    }

    /**
     * Both header and footer open this menu. The flag set by the caller is kept on the "new" path,
     * so onActivityResult can tell which image the crop belongs to.
     */
    void showHeadFoodSelectionPopUP(View v) {
        PopupMenu popup = new PopupMenu(EditQuotationActivity.this, v);
        popup.getMenuInflater().inflate(R.menu.header_footer_selection, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                int menuId = menuItem.getItemId();
                if (menuId == R.id.btn_new) {
                    // Starts the cropper; its result returns to onActivityResult under
                    // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                    CropImage.activity().start(EditQuotationActivity.this);


                } else if (menuId == R.id.btn_from_saved) {
                    // Both flags are checked independently; each is cleared once its list opens.
                    if (headerClicked) {
                        startActivityForResult(new Intent(EditQuotationActivity.this, ActivityHeaders.class), REQUEST_CODE_FOR_NOW_HEADER);
                        headerClicked = false;

                    }
                    if (footerClicked) {
                        startActivityForResult(new Intent(EditQuotationActivity.this, ActivityFooters.class), REQUEST_CODE_FOR_NOW_FOOTER);
                        footerClicked = false;

                    }
                }
                return true;

            }
        });
        popup.show(); //showing popup menu

    }

    /**
     * On API 30 and above the menu is not shown, and the quotation is shared as a PDF at once.
     * Below that, the user picks image or PDF. Each path also requests an interstitial.
     */
    void showImagePDFSelectionPopUP(View v) {
        PopupMenu popup = new PopupMenu(EditQuotationActivity.this, v);
        popup.getMenuInflater().inflate(R.menu.image_pdf_selection, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                int menuId = menuItem.getItemId();
                if (menuId == R.id.btn_as_image) {
                    shareITem("img");
                    addMainController.showIntertecialAdd();


                } else if (menuId == R.id.btn_as_pdf) {
                   shareITem("pdf");
                    addMainController.showIntertecialAdd();

                }
                return true;

            }
        });
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            shareITem("pdf");
            addMainController.showIntertecialAdd();
        }else{
            popup.show(); //showing popup menu
        }




    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The crop result goes to whichever of headerClicked and footerClicked is set, and that
        // flag is then cleared. The preview changes at once, but defultHeader or defaultFooter
        // changes only if the image is stored after DialogSaveAlso closes; otherwise the record
        // keeps its earlier file name.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();

                if (headerClicked) {
                    imageHeader.setImageURI(resultUri);
                    headerClicked = false;
                    Dialog dialogSave=new DialogSaveAlso(EditQuotationActivity.this, "edit_quotation", "header");
                    dialogSave.show();
                    dialogSave.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            if (imageShouldbeSaved) {
                                Toast.makeText(EditQuotationActivity.this, "header should saved", Toast.LENGTH_SHORT).show();
                                try {
                                    // The bitmap is read back from the cropped Uri and written
                                    // under a fresh ID. Only a non-empty name returned by
                                    // saveHeaderfooterItem registers the image in DbHelper and
                                    // makes it this quotation's header.
                                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(EditQuotationActivity.this.getContentResolver(), resultUri);
                                    GeneralHelper generalHelper = new GeneralHelper(EditQuotationActivity.this);
                                    // IDs fall in 10000..10999, drawn again while the folder
                                    // already holds that file name.
                                    int random;
                                    do {
                                        random = new Random().nextInt(1000) + 10000;
                                    } while (new File(generalHelper.getHeadertDirectoryName(), random + ".jpg").exists());
                                    String id = String.valueOf(random);
                                    String imgName = generalHelper.saveHeaderfooterItem(bitmap, id, "header");
                                    if (!imgName.equals("")) {
                                        DbHelper dbHelper = new DbHelper(EditQuotationActivity.this);
                                        ImageItem imageItem = new ImageItem();
                                        imageItem.setImageName(id + ".jpg");
                                        imageItem.setImageType("header");
                                        dbHelper.addIMage(imageItem);
                                        defultHeader = id +".jpg";
                                    }

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });


                } else if (footerClicked) {
                    imageFooter.setImageURI(resultUri);
                    footerClicked = false;
                    Dialog dialogSave=new DialogSaveAlso(EditQuotationActivity.this, "edit_quotation", "footer");
                    dialogSave.show();
                    dialogSave.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            // Mirrors the header branch for footers: it checks the footer
                            // directory for a free ID, registers the image as type "footer" and
                            // sets defaultFooter.
                            if (imageShouldbeSaved) {
                                Toast.makeText(EditQuotationActivity.this, " footer should saved", Toast.LENGTH_SHORT).show();
                                try {
                                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(EditQuotationActivity.this.getContentResolver(), resultUri);
                                    GeneralHelper generalHelper = new GeneralHelper(EditQuotationActivity.this);
                                    int random;
                                    do {
                                        random = new Random().nextInt(1000) + 10000;
                                    } while (new File(generalHelper.getFooterDirectoryName(), random + ".jpg").exists());
                                    String id = String.valueOf(random);
                                    String imgName = generalHelper.saveHeaderfooterItem(bitmap, id, "footer");
                                    if (!imgName.equals("")) {
                                        DbHelper dbHelper = new DbHelper(EditQuotationActivity.this);
                                        ImageItem imageItem = new ImageItem();
                                        imageItem.setImageName(id + ".jpg");
                                        imageItem.setImageType("footer");
                                        dbHelper.addIMage(imageItem);
                                        defaultFooter = id +".jpg";
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }


            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();

            }

        } else if (requestCode == REQUEST_CODE_FOR_NOW_HEADER) {
            if (resultCode == RESULT_OK) {
                // Stripping the header directory and its slash from the returned path leaves the
                // bare name that updatelayoutValues joins back, so "<header dir>/10234.jpg"
                // becomes "10234.jpg".
                String selectedURI = data.getStringExtra("image");
                imageHeader.setImageURI(Uri.parse(selectedURI));
                defultHeader = selectedURI.replace(generalHelper.getHeadertDirectoryName()+"/","");
            }

        } else if (requestCode == REQUEST_CODE_FOR_NOW_FOOTER) {
            if (resultCode == RESULT_OK) {
                // Same stripping against the footer directory, giving the bare name kept in
                // defaultFooter.
                String selectedURI = data.getStringExtra("image");
                imageFooter.setImageURI(Uri.parse(selectedURI));
                defaultFooter = selectedURI.replace(generalHelper.getFooterDirectoryName()+"/","");
            }


        } else if (requestCode == GeneralHelper.REQUEST_SHARE) {
            // Whatever result code the share returned, the review dialog is offered.
            Log.d("share_code_edit_quot", String.valueOf(resultCode));
            reviewManager.showReviewDialog(this);

        }


        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The view must already be laid out: its current width and height size the bitmap, and a zero
     * size makes createBitmap throw.
     */
    private Bitmap getBitmapFromView(View view) {
        //Define a bitmap with the same size as the view
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        //Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        //Get the view's background
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            //has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        else
            //does not have background drawable, then draw white background on the canvas
            canvas.drawColor(Color.WHITE);
        // draw the view on the canvas
        view.draw(canvas);
        //return the bitmap
        return returnedBitmap;
    }

    // creats quotation item

    void saveItem() {
        // The record is rebuilt entirely from the screen, and writing it under quotRefID replaces
        // the stored version; the screen then closes.
        RecordItemQuotations recordsItem = getRecordItemQuotation();
        Paper.book("quotations").write(quotRefID, recordsItem);
        Toast toast = Toast.makeText(this, "Saved Successfully", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        finish();
    }

    /**
     * Reads the screen back into a new record in the layout that updatelayoutValues expects. Item
     * rows start at index 1. In each row, children 0 to 2 are text fields, child 3 is the unit
     * Spinner, stored as its position, and child 4 is a FrameLayout holding the price field. Terms
     * and comments are stored in screen order.
     */
    RecordItemQuotations getRecordItemQuotation() {
        RecordItemQuotations recordItemQuotations = new RecordItemQuotations();
        recordItemQuotations.setRecordID(quotRefID);
        recordItemQuotations.setDate(editDate.getText().toString());
        recordItemQuotations.setSerialNo(editSerial.getText().toString());
        recordItemQuotations.setCompany(editCompny.getText().toString());

        recordItemQuotations.setAddress(editAddress.getText().toString());
        recordItemQuotations.setSubject(editSubject.getText().toString());
        recordItemQuotations.setHeaderID(defultHeader);
        recordItemQuotations.setFooterID(defaultFooter);
        recordItemQuotations.setCurruncy(txtCurruncy.getText().toString());
        recordItemQuotations.setDearSir(editDearSir.getText().toString());
        recordItemQuotations.setDescription(editDescription.getText().toString());
        recordItemQuotations.setThanks(editThanks.getText().toString());
        // The total is saved exactly as shown, whether typed in manual mode or computed by
        // makeTotal.
        recordItemQuotations.setTotalAmount(txtTotal.getText().toString());

        for (int i = 1; i < layoutParent.getChildCount(); i++) {
            TableRow tableRow = (TableRow) layoutParent.getChildAt(i);
            // Always five entries per row, matching the indexes that updatelayoutValues reads when
            // the record is loaded again.
            String[] items = new String[5];
            for (int j = 0; j < 5; j++) {
                if (j == 3) {
                    Spinner spinner = (Spinner) tableRow.getChildAt(j);
                    items[j] = String.valueOf(spinner.getSelectedItemPosition());
                } else if (j == 4) {
                    FrameLayout frameLayout = (FrameLayout) tableRow.getChildAt(j);
                    EditText editText = frameLayout.findViewById(R.id.editPrice_row);
                    String text = editText.getText().toString();
                    // A lone "." cannot be parsed later, so it is stored as empty, here and for
                    // the three text fields below.
                    if (text.equals(".")) {
                        text = "";
                    }
                    items[j] = text;
                } else {
                    EditText editText = (EditText) tableRow.getChildAt(j);
                    String text = editText.getText().toString();
                    if (text.equals(".")) {
                        text = "";
                    }
                    items[j] = text;
                }


            }
            recordItemQuotations.itemsArray.add(items);

        }
        for (int i = 0; i < layoutTOC.getChildCount(); i++) {
            LinearLayout linearLayout = (LinearLayout) layoutTOC.getChildAt(i);
            EditText editText = linearLayout.findViewWithTag("toc");
            String text = editText.getText().toString();
            recordItemQuotations.termsArray.add(text);
        }
        if (layoutComments.getChildCount() > 0) {
            for (int i = 0; i < layoutComments.getChildCount(); i++) {
                LinearLayout linearLayout = (LinearLayout) layoutComments.getChildAt(i);
                EditText editText = linearLayout.findViewWithTag("toc");
                String text = editText.getText().toString();
                recordItemQuotations.commentsArray.add(text);
            }
        }
        return recordItemQuotations;
    }

    /**
     * For images, hideLayout first removes edit borders, hints, add and delete buttons so they do
     * not appear in the captured picture; showLayout brings them back once the image is written.
     */
    void shareITem(String sendType) {
        // Only image shares change the layout; a PDF is drawn from the record and the header and
        // footer frames.
        if(sendType.equals("img")){
            hideLayout();
            layoutQUotaion.requestLayout();
        }

        progressBar.setVisibility(View.VISIBLE);
        // The two-second wait gives the hidden controls time to leave the screen before the
        // capture; onTick does nothing, and only onFinish matters.
        new CountDownTimer(2000, 1000) {
            // 1000 = 1 second interval

            @Override
            public void onTick(long l) {



            }

            @Override

            public void onFinish() {
                // A new ShareAsync is created for each share, carrying the send type that picks
                // the image or PDF path.
                new ShareAsync(sendType).execute();
            }
        }.start();


    }

    /**
     * Runs the export off the main thread while progressBar shows, then undoes hideLayout for
     * images in onPostExecute.
     */
    private class ShareAsync extends AsyncTask<Void, Void, Void> {
        String sendType;

        public ShareAsync(String sendType) {
            this.sendType = sendType;
        }

        @Override

        protected void onPreExecute() {

            super.onPreExecute();

            progressBar.setVisibility(View.VISIBLE);

        }

        @Override

        protected Void doInBackground(Void... voids) {
            GeneralHelper generalHelper = new GeneralHelper(EditQuotationActivity.this);
            // The random number in 10000..10999 becomes the name of the exported file, drawn again
            // while the sent items already hold that file.
            int random;
            do {
                random = new Random().nextInt(1000) + 10000;
            } while (new File(generalHelper.getSentItemsDirectoryName(), random + (sendType.equals("pdf") ? ".pdf" : ".jpg")).exists());

            // For a PDF only the header and footer frames are drawn to bitmaps; the body comes
            // from the record that getRecordItemQuotation builds from the screen.
            if(sendType.equals("pdf")){
                Bitmap headerBitmap = getBitmapFromView(layoutHeaderParent);
                Bitmap footerBitmap = getBitmapFromView(footerLayoutParent);
                generalHelper.savePdfFileForMainActivity(String.valueOf(random), getRecordItemQuotation(), headerBitmap, footerBitmap,EditQuotationActivity.this);
            }else{
                // For an image, the whole quotation layout, already stripped by hideLayout, is
                // captured and saved. It is then offered through a share chooser, using a
                // FileProvider Uri with read permission granted to the receiving app.
                Bitmap layoutImage = getBitmapFromView(layoutQUotaion);
                String savedFilePath = generalHelper.saveImage(layoutImage, String.valueOf(random), sendType);
                Uri uri = FileProvider.getUriForFile(EditQuotationActivity.this, "com.cybevik.quotationmaker.fileprovider", new File(savedFilePath));
                if (uri != null) {
                    if (sendType.equals("img")) {
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        shareIntent.setDataAndType(uri, getContentResolver().getType(uri));
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        startActivity(Intent.createChooser(shareIntent, "Share Image"));
                    }
                }

            }

            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // showLayout runs only after doInBackground has captured the layout, so the restored
            // controls are not in the exported image.
            progressBar.setVisibility(View.GONE);
            if (sendType.equals("img")) {
                showLayout();
            }

        }

    }

    /**
     * True when every listed permission is granted. A null context, a null array or an empty list
     * also returns true, since nothing is then checked.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Runs on every return to the screen, including from CompanyInfoActivity, so the company
        // lines reflect the latest saved info.
        getDefaults();
    }
    /**
     * Each half follows its own show preference. When showing, the header area gets the company
     * name and short address, and the footer area gets the contact, email and full address from
     * the stored maps.
     */
    void getDefaults(){
        HashMap<String,String> infoHeader= PrefernceHeleper.getCompanyHeaderInfo(EditQuotationActivity.this);
        HashMap<String,String> infoFooter= PrefernceHeleper.getCompanyFooterInfo(EditQuotationActivity.this);
        boolean shouldShowHeader=PrefernceHeleper.getShowCompnyHeaderInfo(EditQuotationActivity.this);
        boolean shouldShowFooter=PrefernceHeleper.getShowCompnyFooterInfo(EditQuotationActivity.this);
        if(shouldShowHeader){

            txtMyCompanyName.setText(infoHeader.get("company_name"));
            txtMyCompanyShortAdd.setText(infoHeader.get("company_short_address"));

        }else{
            txtMyCompanyName.setText(infoHeader.get(""));
            txtMyCompanyShortAdd.setText(infoHeader.get(""));
        }

        if(shouldShowFooter){

            txtMyCompanyContact.setText(infoFooter.get("contact"));
            txtMyCompanyEmail.setText(infoFooter.get("email"));
            txtMyCompanyFullAdd.setText(infoFooter.get("full_address"));

        }else{

            txtMyCompanyContact.setText(infoFooter.get(""));
            txtMyCompanyEmail.setText(infoFooter.get(""));
            txtMyCompanyFullAdd.setText(infoFooter.get(""));

        }

    }


    /**
     * Tracks one field, giving it the normal background once it has text and the empty-field
     * background when it is cleared.
     */
    public class CustomTextWatcher implements TextWatcher {
        private EditText editText;

        public CustomTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable.toString().equals("")) {
                editText.setBackground(getResources().getDrawable(R.drawable.edit_background_empty));
            } else {
                editText.setBackground(getResources().getDrawable(R.drawable.edit_background_normal));
            }

        }
    }
}
