/*
 * Lets the user edit a stored receipt record and then save it back or share it as an image or PDF.
 * onCreate reads a RecordItemReciept from the launching intent, finds the views, attaches
 * listeners and fills the form from the record. Text watchers on the item rows, tax, extras and
 * received fields feed into one another through makeTotal, so the subtotal, tax, final total and
 * balance follow each keystroke. Save and share both start the Saripaar validator, and flags set
 * by the buttons decide which path onValidationSucceeded takes. Saving writes a record rebuilt
 * from the views to the Paper "reciepts" book under the original ID, while sharing draws views to
 * bitmaps, with hideLayout and showLayout around an image capture; header and footer images come
 * back through onActivityResult.
 */
package com.cybevik.quotationmaker.Activites;

import android.app.DatePickerDialog;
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
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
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
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.cybevik.quotationmaker.Add_Controllers.AddMainController;
import com.cybevik.quotationmaker.Config;
import com.cybevik.quotationmaker.DbHelper;
import com.cybevik.quotationmaker.Dialogs.DialogHeaderFooterNotFound;
import com.cybevik.quotationmaker.Dialogs.DialogRecievedExeeded;
import com.cybevik.quotationmaker.Dialogs.DialogSaveAlso;
import com.cybevik.quotationmaker.Dialogs.DilaogNoOFDigistExeeded;
import com.cybevik.quotationmaker.GeneralHelper;
import com.cybevik.quotationmaker.Models.ImageItem;
import com.cybevik.quotationmaker.Models.RecordItemReciept;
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

public class EditRecieptActivity extends AppCompatActivity implements Validator.ValidationListener, DatePickerDialog.OnDateSetListener {

    /**
     * Running subtotal of all item rows. makeTotal resets it to 0 and adds each row's quantity
     * times unit price into it.
     */
    Double amountTotal = 0.0;
    /**
     * Incremented once for every item row added, both by the plus button and while loading the
     * record's rows.
     */
    int cuurntItemNo = 1;
    //textviews
    TextView btnPlusITem, txtTotal, txtTotalFinal, txtTaxValue, txtBalanceTotal, btnAddComments, txtVcomments, txtCurruncy, txtMyCompanyName, txtMyCompanyShortAdd, txtMyCompanyContact, txtMyCompanyEmail, txtMyCompanyFullAdd, editDate;
    //EdiText
    EditText editSerial;
    /**
     * These annotations are the only Saripaar rules in this class. A bill-to name of 2 to 200
     * characters is therefore all that validator.validate() needs before onValidationSucceeded
     * runs.
     */
    @Length(min = 2, max = 200)
    @NotEmpty
    EditText editCompny;
    EditText editAddress, editContact, editTaxQuant, editExtras, editRecieved, editRecievedBy;
    //Check boxes
    CheckBox checkCash, checkCard, chechkBank;
    // layotus
    TableLayout layoutParent;
    /**
     * layoutReciept is the whole form captured for an image share. layoutRecievedBy wraps the
     * received-by field so hideLayout can remove it when empty.
     */
    LinearLayout layoutComments, layoutReciept, layoutRecievedBy;
    //Buttons
    ImageView btnEditHeader, btnEditFooter, btnGererateReciept, btnSaveReciept, btnBack;
    //Imageviews
    ImageView imageFooter, imageHeader;
    //ProgressBar
    ProgressBar progressBar;
    //Validator
    Validator validator;

    /**
     * Set by the share button just before validation so onValidationSucceeded takes the share
     * path; cleared once the share popup opens or when save is pressed.
     */
    boolean shareClicked;
    /**
     * Set by the save button before validation and cleared after saveItem runs.
     */
    boolean saveClicked;
    /**
     * Keeps the "received exceeds total" dialog to a single showing for the life of this activity
     * instance, however many times the amount goes over.
     */
    boolean greaterDialogShown;
    /**
     * Shared helper for unit lists, directory names, formula evaluation and file writes. onCreate
     * creates it before setListeners, and the watchers use it.
     */
    GeneralHelper generalHelper;

    /**
     * Currency names shown by the search dialog. The chosen position is stored as the default
     * currency index.
     */
    String[] curruncyArray;
    /**
     * Record passed in through the "reciept_item" extra. updatelayoutValues reads it once to fill
     * the form, and saving builds a new object instead of changing this one.
     */
    private RecordItemReciept reciept;
    /**
     * Shows the banner at startup and the interstitial after save or share.
     */
    AddMainController addMainController;
    LinearLayout addLayout;
    FrameLayout layoutHeaderParent,footerLayoutParent;
    /**
     * File name of the header image inside the helper's header directory, with no path. It is
     * written back into the record on save and updated when a new header is picked or saved.
     */
    String defultHeader;
    //search stuf
    boolean headerClicked, footerClicked;
    /**
     * Request codes for the saved-header and saved-footer picker screens, matched in
     * onActivityResult.
     */
    int REQUEST_CODE_FOR_NOW_HEADER = 123;
    int REQUEST_CODE_FOR_NOW_FOOTER = 1234;
    ReviewManager reviewManager;
    /**
     * Key of the record being edited. saveItem writes under this same key, so the stored receipt
     * is overwritten instead of a second copy being added.
     */
    String recieptReferenceId = "";
    //For Save Also DIlaog stuff
    public static String contextFrom = "", headerForNow = "", footerForNow = "";
    /**
     * Read by the dismiss listeners of DialogSaveAlso. When true, the cropped header or footer is
     * also written to its directory and recorded in the database.
     */
    public static boolean imageShouldbeSaved = false;
    /**
     * File name of the footer image inside the footer directory; handled the same way as
     * defultHeader.
     */
    String defaultFooter = "";
    //Share Stuff
    String dateToday = "";
    /**
     * Request code and permission list for the share button. Only storage write access is checked
     * and requested.
     */
    int PERMISSION_ALL = 1;
    String[] PERMISSIONS = {

            "android.permission.WRITE_EXTERNAL_STORAGE",

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. inIT must find the views before setListeners attaches to them, and
        // updatelayoutValues runs last so the record's values go through watchers that are already
        // attached and fill the totals.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_reciept);
        reviewManager = new ReviewManager(this);
        // updatelayoutValues reads this object without a null check, so this screen must be
        // started with the "reciept_item" extra.
        reciept = (RecordItemReciept) getIntent().getSerializableExtra("reciept_item");
        shareClicked = false;
        saveClicked = false;
        greaterDialogShown = false;
        validator = new Validator(this);
        validator.setValidationListener(this);
        generalHelper = new GeneralHelper(this);
        // Also wires the header and footer areas to the company info screen and sets the tax input
        // filter.
        inIT();
        setListeners();
        curruncyArray = GeneralHelper.getCurruncyList();
        addMainController = new AddMainController(this);
        addLayout = findViewById(R.id.addLayout);
        // The banner is placed inside addLayout, which is looked up here and not in inIT.
        addMainController.showBannerAdd(addLayout);
        updatelayoutValues();

    }


    /**
     * Binds every view field to its layout id. It must run before any other method that touches
     * these fields.
     */
    void inIT() {
        editSerial = findViewById(R.id.editbillNo);
        editDate = findViewById(R.id.editDate);
        editAddress = findViewById(R.id.editCompanyAddress);
        editContact = findViewById(R.id.editContact);
        editCompny = findViewById(R.id.editCompany);
        btnPlusITem = findViewById(R.id.btnPlusItem);
        layoutParent = findViewById(R.id.layoutParent);
        txtTotal = findViewById(R.id.totalAmount);
        txtVcomments = findViewById(R.id.textVComments);
        btnAddComments = findViewById(R.id.btnPlusComents);
        layoutComments = findViewById(R.id.layoutComments);
        imageHeader = findViewById(R.id.layoutHeader);
        imageFooter = findViewById(R.id.layoutFooter);
        btnGererateReciept = findViewById(R.id.btnGenerateQuotaion);
        btnSaveReciept = findViewById(R.id.btnSaveQuotaion);
        layoutReciept = findViewById(R.id.layoutQuotaion);
        layoutRecievedBy = findViewById(R.id.layoutRecievedBy);
        progressBar = findViewById(R.id.progress);
        editTaxQuant = findViewById(R.id.editPercentQuant);
        editExtras = findViewById(R.id.editExtras);
        editRecieved = findViewById(R.id.editRecievedTotal);
        txtTotalFinal = findViewById(R.id.txtToatlFinal);
        txtTaxValue = findViewById(R.id.txtPercentValue);
        txtBalanceTotal = findViewById(R.id.txtBanace);
        editRecievedBy = findViewById(R.id.editRecievedBy);
        checkCash = findViewById(R.id.checkbox_cash);
        chechkBank = findViewById(R.id.checkbox_bank_transfer);
        checkCard = findViewById(R.id.checkbox_card);
        btnBack = findViewById(R.id.btnBack);
        txtCurruncy = findViewById(R.id.txtCurruncy);
        txtMyCompanyName = findViewById(R.id.txtMyCompanyName);
        txtMyCompanyShortAdd = findViewById(R.id.txtMyCompanyShortAdd);
        txtMyCompanyContact = findViewById(R.id.txtMyCompanyContact);
        txtMyCompanyEmail = findViewById(R.id.txtMyCompanyEmail);
        txtMyCompanyFullAdd = findViewById(R.id.txtMyCompanyFullAdd);
        layoutHeaderParent = findViewById(R.id.layoutHeaderParent);
        footerLayoutParent = findViewById(R.id.layoutFooterParent);

        // Tapping the header or footer area opens company info. On return, onPostResume calls
        // getDefaults, so the changed details appear here.
        layoutHeaderParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(EditRecieptActivity.this, CompanyInfoActivity.class));
            }
        });

        footerLayoutParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(EditRecieptActivity.this, CompanyInfoActivity.class));
            }
        });

        // Allows at most two digits after the decimal separator in the tax percentage; see
        // DecimalDigitsInputFilter.
        editTaxQuant.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(2)});
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Delegates to the back press and then also returns the superclass result.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Attaches every listener that keeps the form's derived fields up to date. It runs once from
     * onCreate, after inIT.
     */
    void setListeners() {
        //edit text change
        editSerial.addTextChangedListener(new CustomTextWatcher(editSerial));
        // CustomTextWatcher only switches the field background between the empty and the normal
        // drawable as the text changes.
        editAddress.addTextChangedListener(new CustomTextWatcher(editAddress));
        editCompny.addTextChangedListener(new CustomTextWatcher(editCompny));


        // Opens a searchable currency list built from curruncyArray at the moment of each tap.
        txtCurruncy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> cuurnciesList = new ArrayList<>(Arrays.asList(curruncyArray));

                SpinnerDialog spinnerDialog = new SpinnerDialog(EditRecieptActivity.this, cuurnciesList, "Select or Search Curruncy", R.style.DialogAnimations_SmileWindow, "Close");// With 	Animation
                spinnerDialog.setCancellable(true);
                spinnerDialog.setShowKeyboard(false);
                spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                    @Override
                    public void onClick(String item, int position) {
                        txtCurruncy.setText(item);
                        // Besides showing the chosen name, the list position is stored as the
                        // default currency index in preferences.
                        PrefernceHeleper.saveDefaultCurruncyIndex(EditRecieptActivity.this, position);

                    }
                });
                spinnerDialog.showSpinerDialog();
            }
        });
        //edit_text on click
        editDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker always opens at today's date, not at the date already in the field.
                // onDateSet writes the choice.
                Calendar myCalendar = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(EditRecieptActivity.this, EditRecieptActivity.this, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });
        // plus item click
        btnPlusITem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new row is added only when every existing row passes checkTextViews. For
                // example, if row 1 has a quantity but no unit price, the unit price field gets an
                // error and nothing is added.
                if (checkTextViews()) {
                    // The row is inflated without a parent; addView at the end places it after the
                    // header row at child 0.
                    final TableRow row = (TableRow) getLayoutInflater().inflate(R.layout.table_row_test, null);
                    ImageView btnDeleteRow = row.findViewById(R.id.btnDeletTableRow);
                    Spinner spinUniteType = row.findViewById(R.id.spinUniteType);

                    List<String> uniteList = generalHelper.getUniteList();
                    ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(EditRecieptActivity.this, R.layout.unit_spinner_text, uniteList);
                    stringArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinUniteType.setAdapter(stringArrayAdapter);
                    // The unit spinner starts at the saved default, and each selection below
                    // overwrites that default, so the next new row starts with the last unit
                    // picked.
                    spinUniteType.setSelection(PrefernceHeleper.getDefaultUniteIndex(EditRecieptActivity.this));
                    spinUniteType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                            PrefernceHeleper.saveDefaultUniteIndex(EditRecieptActivity.this, position);

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });


                    final EditText editQuantNew = row.findViewById(R.id.editQuantity_row);
                    final EditText editUnitPriceNew = row.findViewById(R.id.editUnitPrice_row);
                    final EditText editPriceNew = row.findViewById(R.id.editPrice_row);
                    cuurntItemNo++;
                    editQuantNew.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // Warns once the quantity and unit price texts together are longer
                            // than 7 characters. For "1234" and "5678" the sum is 8, and the
                            // dialog opens again on every further keystroke while it stays over.
                            if ((editQuantNew.getText().toString().length() + editUnitPriceNew.getText().toString().length()) > 7) {
                                DilaogNoOFDigistExeeded dilaogNoOFDigistExeeded = new DilaogNoOFDigistExeeded(EditRecieptActivity.this);
                                dilaogNoOFDigistExeeded.show();
                            }

                            // The row amount is recomputed only when the other factor is
                            // non-empty. A cleared field counts as 0, as in makeTotal. Text that
                            // fails to parse, such as "." alone, is ignored and the old amount
                            // stays.
                            if (!editUnitPriceNew.getText().toString().equals("")) {

                                try {
                                    Double rowAmount = (Double.parseDouble(editUnitPriceNew.getText().toString())) * (Double.parseDouble(editQuantNew.getText().toString().equals("") ? "0" : editQuantNew.getText().toString()));
                                    // The row amount is shown with two decimals, so a quantity of
                                    // 3 and a unit price of 2.5 give "7.50".
                                    editPriceNew.setText(String.format("%.2f", rowAmount));
                                    // makeTotal reads all rows again, not only this one, so the
                                    // subtotal always matches the table.
                                    makeTotal();
                                } catch (ParseException | NumberFormatException e) {

                                }

                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {


                        }
                    });
                    // Mirrors the quantity watcher. Here the unit price counts as 0 when empty,
                    // and the quantity must be non-empty.
                    editUnitPriceNew.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            if ((editQuantNew.getText().toString().length() + editUnitPriceNew.getText().toString().length()) > 7) {
                                DilaogNoOFDigistExeeded dilaogNoOFDigistExeeded = new DilaogNoOFDigistExeeded(EditRecieptActivity.this);
                                dilaogNoOFDigistExeeded.show();
                            }

                            // With the quantity empty, the row amount and totals are left as they
                            // were.
                            if (!editQuantNew.getText().toString().equals("")) {
                                try {
                                    Double rowAmount = (Double.parseDouble(editUnitPriceNew.getText().toString().equals("") ? "0" : editUnitPriceNew.getText().toString())) * (Double.parseDouble(editQuantNew.getText().toString()));
                                    editPriceNew.setText(String.format("%.2f", rowAmount));
                                    makeTotal();
                                } catch (ParseException | NumberFormatException e) {

                                }

                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });

                    // Removing a row must be followed by makeTotal, since the totals are not kept
                    // per row.
                    btnDeleteRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            layoutParent.removeView(row);
                            layoutParent.requestLayout();
                            makeTotal();
                        }
                    });
                    // Appended after all existing rows; child 0 stays the header row that every
                    // loop skips.
                    layoutParent.addView(row);
                    layoutParent.requestLayout();

                }
            }
        });

        // Adds an empty comment row, but only when every comment already present has text.
        btnAddComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkCommentsLayout()) {
                    final LinearLayout row = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_comments, null);
                    layoutComments.addView(row);
                    layoutComments.requestLayout();
                    // Comment fields are found by the "toc" tag. checkCommentsLayout and
                    // getRecordItemReciept look them up the same way.
                    EditText editComment = row.findViewWithTag("toc");
                    editComment.requestFocus();
                    ImageView btnDeleteTOC = row.findViewById(R.id.btnDeletTOC);
                    btnDeleteTOC.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            layoutComments.removeView(row);
                            layoutComments.requestLayout();
                        }
                    });
                }
            }
        });

        // Recomputes the final total as subtotal plus tax plus extras, and the balance as final
        // total minus received. With subtotal 100, tax 5, extras 2.5 and received 50, the final
        // total is 107.5 and the balance 57.5.
        editExtras.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Parses the text of txtTotal and txtTaxValue directly. These hold the numbers
                // that makeTotal and the tax watcher write.
                Double calAmount = Double.parseDouble(txtTotal.getText().toString());
                Double taxvul = Double.parseDouble(txtTaxValue.getText().toString());

                Double extras = 0.0;
                // A lone "." while typing a decimal counts as 0 instead of being parsed.
                if (!editExtras.getText().toString().equals("") && !editExtras.getText().toString().equals(".")) {
                    extras = Double.parseDouble(editExtras.getText().toString());
                }
                // roundMyData cuts to two decimals rather than rounding to nearest: 10.129 gives
                // 10.12.
                Double totalAmount = roundMyData(calAmount + taxvul + extras, 2);
                txtTotalFinal.setText(String.valueOf(totalAmount));

                Double recievedAmount = 0.0;
                if (!editRecieved.getText().toString().equals("")) {
                    recievedAmount = Double.parseDouble(editRecieved.getText().toString());
                }
                Double balnce = roundMyData(totalAmount - recievedAmount, 2);
                txtBalanceTotal.setText(String.valueOf(balnce));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Recomputes tax, final total and balance whenever the percentage changes, then saves the
        // percentage as the default tax value.
        editTaxQuant.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The tax uses the subtotal already shown, not the rows, so it stays correct only
                // while makeTotal has run for the current rows.
                Double calAmount = Double.parseDouble(txtTotal.getText().toString());
                Double percentValue = 0.0;
                if (!s.toString().equals("") && !s.toString().equals(".")) {
                    percentValue = Double.parseDouble(editTaxQuant.getText().toString());
                }
                // The tax is subtotal divided by 100 times the percentage, cut to two decimals. A
                // subtotal of 200 at 7.5 gives 15.0.
                Double taxAmount = roundMyData((calAmount / 100) * percentValue, 2);

                Double extras = 0.0;
                if (!editExtras.getText().toString().equals("") && !editExtras.getText().toString().equals(".")) {
                    extras = Double.parseDouble(editExtras.getText().toString());
                }
                // The sum is built as text and evaluated by the helper. For example
                // "200.0+15.0+0.0" gives 215.0, which is then cut to two decimals.
                String formula = calAmount + "+" + taxAmount + "+" + extras;
                Double totalAmount = roundMyData(generalHelper.eval(formula), 2);

                // The tax is run through the same eval as a sum with two zero terms before it is
                // shown.
                String formulaTax = taxAmount + "+" + 0 + "+" + 0;
                Double taxAmountTotl = generalHelper.eval(String.valueOf(formulaTax));

                txtTotalFinal.setText(String.valueOf(totalAmount));
                txtTaxValue.setText(String.valueOf(taxAmountTotl));
                // Received keeps the amount paid. Writing it again fires the received watcher, and
                // the balance below is worked out from it.
                editRecieved.setText(editRecieved.getText().toString());

                Double recievedAmount = 0.0;
                if (!editRecieved.getText().toString().equals("")) {
                    recievedAmount = Double.parseDouble(editRecieved.getText().toString());
                }
                Double balnce = roundMyData(totalAmount - recievedAmount, 2);
                txtBalanceTotal.setText(String.valueOf(balnce));
                // Stored as the text of the parsed double, so "7" is saved as "7.0".
                Config.setTaxValue(EditRecieptActivity.this, String.valueOf(percentValue));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Recomputes the balance from the final total whenever the received amount changes. It
        // also runs when other code writes the same text back to this field.
        editRecieved.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Double totalAmount = 0.0;
                Double recievedAmount = 0.0;
                // An empty final total or a lone "." counts as 0.
                if (!(txtTotalFinal.getText().toString().equals("") || txtTotalFinal.getText().toString().equals("."))) {
                    totalAmount = Double.parseDouble(txtTotalFinal.getText().toString());
                }
                if (!(s.toString().equals("") || s.toString().equals("."))) {
                    recievedAmount = Double.parseDouble(s.toString());
                }
                // For a total of 100 and a received amount of 120, the dialog opens once and the
                // balance shows -20.0. Later excesses show no dialog, because greaterDialogShown
                // stays true.
                if (recievedAmount > totalAmount && !greaterDialogShown) {
                    DialogRecievedExeeded exeeded = new DialogRecievedExeeded(EditRecieptActivity.this);
                    exeeded.show();
                    greaterDialogShown = true;
                }
                String formula = totalAmount + "-" + recievedAmount;
                Double balanceAmountRaw = generalHelper.eval(String.valueOf(formula));
                // Rounding a negative balance with roundMyData moves it down: -20.005 becomes
                // -20.01.
                Double balanceAmount = roundMyData(balanceAmountRaw, 2);
                txtBalanceTotal.setText(String.valueOf(balanceAmount));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Sharing needs storage permission first. When it is missing, this tap only asks for it,
        // and the user must tap again after granting it.
        btnGererateReciept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!hasPermissions(EditRecieptActivity.this, PERMISSIONS)) {
                    ActivityCompat.requestPermissions(EditRecieptActivity.this, PERMISSIONS, PERMISSION_ALL);
                } else {
                    // The flag must be set before validate so onValidationSucceeded takes the
                    // share branch.
                    shareClicked = true;
                    validator.validate();
                }


            }
        });

        btnSaveReciept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save does not run the row or comment checks that share does; it only needs the
                // validator to pass.
                saveClicked = true;
                // A share that did not go ahead (a failed check) must not turn this save into a
                // share.
                shareClicked = false;
                validator.validate();
                // The interstitial is requested on every save tap, whether or not validation
                // passed.
                addMainController.showIntertecialAdd();
            }
        });


        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without saving. Edits not yet saved are dropped.
                finish();
            }
        });
    }

    /**
     * Fills the form from the record once. Plain fields come first, then header and footer images,
     * payment checkboxes, item rows with their watchers, the received amount, and finally the
     * comments.
     */
    void updatelayoutValues() {
        // Kept so that saveItem overwrites the same record.
        recieptReferenceId = reciept.getRecordID();

        editSerial.setText(reciept.getSerialNo());
        editDate.setText(reciept.getDate());
        editCompny.setText(reciept.getBillTo());
        editAddress.setText(reciept.getAddress());
        editContact.setText(reciept.getContact());
        // Setting tax and extras fires their watchers before any item row exists. The makeTotal
        // calls in the row loop below redo the totals once rows are loaded.
        editTaxQuant.setText(reciept.getPercentValue());
        editExtras.setText(reciept.getExtrasValue());
        editRecievedBy.setText(reciept.getRecievedby());
        txtCurruncy.setText(reciept.getCurruncy());
        // The three payment checkboxes are given black label text.
        checkCash.setTextColor(Color.parseColor("#000000"));
        chechkBank.setTextColor(Color.parseColor("#000000"));
        checkCard.setTextColor(Color.parseColor("#000000"));

        boolean anyNotFound = false;
        boolean headeretNotFOund = false;
        boolean footerNotFound = false;

        // The IDs are file names inside the helper's header and footer directories. A null or
        // empty ID leaves the header or footer image from the layout in place.
        defultHeader = reciept.getHeaderID();
        defaultFooter = reciept.getFooterID();
        GeneralHelper generalHelper = new GeneralHelper(this);

        if (defultHeader != null && !defultHeader.equals("")) {
            String imagePath = generalHelper.getHeadertDirectoryName() + "/" + defultHeader;
            File imgFile = new File(imagePath);
            // A missing file falls back to the default drawable and is noted for the alert below.
            // The ID is kept, so saving still stores the old name.
            if (!imgFile.exists()) {
                imageHeader.setImageResource(R.drawable.default_header);
                anyNotFound = true;
                headeretNotFOund = true;
            } else {
                // The Config switch only decides whether a stored image is shown; the ID is kept
                // either way.
                if (Config.getShowImageOnHeader(EditRecieptActivity.this)) {
                    imageHeader.setImageURI(Uri.fromFile(imgFile));
                } else {
                    imageHeader.setImageResource(R.drawable.default_header);
                }
            }
        }

        if (defaultFooter != null && !defaultFooter.equals("")) {
            String imagePath = generalHelper.getFooterDirectoryName() + "/" + defaultFooter;
            File imgFile = new File(imagePath);
            if (!imgFile.exists()) {
                imageFooter.setImageResource(R.drawable.defualt_footer);
                anyNotFound = true;
                footerNotFound = true;
            } else {
                if (Config.getShowImageOnFooter(EditRecieptActivity.this)) {
                    imageFooter.setImageURI(Uri.fromFile(imgFile));
                } else {
                    imageFooter.setImageResource(R.drawable.defualt_footer);
                }
            }
        }


        // A single dialog names the header, the footer, or both as missing from storage.
        if (anyNotFound) {
            String alertMSg = "";
            if (headeretNotFOund && footerNotFound) {
                alertMSg = "It seems your used header and footer for this reciept are not available in the storage";
            } else if (headeretNotFOund && !footerNotFound) {
                alertMSg = "It seems your used header for this reciept is not available in the storage";
            } else if (!headeretNotFOund && footerNotFound) {
                alertMSg = "It seems your used footer for this reciept is not available in the storage";
            }
            DialogHeaderFooterNotFound dialogHeaderFooterNotFound = new DialogHeaderFooterNotFound(this, alertMSg);
            dialogHeaderFooterNotFound.show();
        }


        //getting cash typeeee
        String[] cash_type = reciept.getCashType();
        //setting cash checkboxes
        if (cash_type[0].equals("0")) {

            // Index 0 is cash, 1 is card and 2 is bank transfer. Any value other than "0" ticks
            // the box, which matches getRecordItemReciept writing "0" for an unticked box.
            checkCash.setChecked(false);
        } else {

            checkCash.setChecked(true);

        }

        if (cash_type[1].equals("0")) {

            checkCard.setChecked(false);
        } else {

            checkCard.setChecked(true);

        }

        if (cash_type[2].equals("0")) {

            chechkBank.setChecked(false);
        } else {

            chechkBank.setChecked(true);

        }

        //setting items
        ArrayList<String[]> itemsArrey = reciept.itemsArray;
        // Child 0 of the table is kept as the header row. Every other row is rebuilt from the
        // record. This runs once, from onCreate, so row edits survive a return to the screen.
        layoutParent.removeViews(1, layoutParent.getChildCount() - 1);
        // Each item is a string array in the column order getRecordItemReciept writes:
        // description, quantity, unit price, unit index and amount.
        for (int i = 0; i < itemsArrey.size(); i++) {
            String[] singleItem = itemsArrey.get(i);
            final TableRow row = (TableRow) getLayoutInflater().inflate(R.layout.table_row_test, null);
            ImageView btnDeleteRow = row.findViewById(R.id.btnDeletTableRow);
            Spinner spinUniteType = row.findViewById(R.id.spinUniteType);

            List<String> uniteList = generalHelper.getUniteList();
            ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(this, R.layout.unit_spinner_text, uniteList);
            stringArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinUniteType.setAdapter(stringArrayAdapter);


            try {
                // The stored unit index is applied only when it falls inside the unit list. A
                // non-numeric value or a short array is logged, and the spinner keeps its first
                // entry.
                int unitSelectedPositon = Integer.parseInt(singleItem[3]);
                if (unitSelectedPositon <= uniteList.size() - 1) {
                    spinUniteType.setSelection(unitSelectedPositon);
                }
            } catch (NumberFormatException | IndexOutOfBoundsException  e) {
                e.printStackTrace();
            }

            final EditText editItemDescription = row.findViewById(R.id.editItemDescption);
            final EditText editQuantNew = row.findViewById(R.id.editQuantity_row);
            final EditText editUnitPriceNew = row.findViewById(R.id.editUnitPrice_row);
            final EditText editPriceNew = row.findViewById(R.id.editPrice_row);
            cuurntItemNo++;

            // The texts are set before the watchers are attached, so these writes do not run the
            // row math. The amount is computed once below.
            editItemDescription.setText(singleItem[0]);
            editQuantNew.setText(singleItem[1]);
            editUnitPriceNew.setText(singleItem[2]);
            String unitPrice = singleItem[2];
            String quant = singleItem[1];
            if (!unitPrice.equals("") && !quant.equals("")) {
                try {
                    // Written unformatted: a quantity of 3 and a unit price of 2.5 give "7.5",
                    // while the watchers later write "7.50".
                    Double rowAmount = Double.parseDouble(singleItem[2]) * Double.parseDouble(singleItem[1]);
                    editPriceNew.setText(String.valueOf(rowAmount));
                } catch (ParseException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }


            // Same row math as the plus-button rows, but without the digit-count warning.
            editQuantNew.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // A cleared field counts as 0, as in makeTotal.
                    if (!editUnitPriceNew.getText().toString().equals("")) {

                        try {
                            Double rowAmount = (Double.parseDouble(editUnitPriceNew.getText().toString())) * (Double.parseDouble(editQuantNew.getText().toString().equals("") ? "0" : editQuantNew.getText().toString()));
                            editPriceNew.setText(String.format("%.2f", rowAmount));
                            makeTotal();
                        } catch (ParseException | NumberFormatException e) {

                        }

                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            editUnitPriceNew.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    if (!editQuantNew.getText().toString().equals("")) {
                        try {
                            Double rowAmount = (Double.parseDouble(editUnitPriceNew.getText().toString().equals("") ? "0" : editUnitPriceNew.getText().toString())) * (Double.parseDouble(editQuantNew.getText().toString()));
                            editPriceNew.setText(String.format("%.2f", rowAmount));
                            makeTotal();
                        } catch (ParseException | NumberFormatException e) {

                        }

                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Deleting a loaded row updates the totals the same way as deleting a new one.
            btnDeleteRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layoutParent.removeView(row);
                    layoutParent.requestLayout();
                    makeTotal();
                }
            });
            layoutParent.addView(row);
            layoutParent.requestLayout();
            // Recomputed after every added row, so the totals fields match the rows loaded so far.
            makeTotal();

        }
        // The stored received amount, once the totals are in place; its watcher works out the
        // balance.
        editRecieved.setText(reciept.getRecievedTotal());


        // Any comment rows already in the layout are removed first, then one row is added per
        // stored comment, in stored order.
        ArrayList<String> comentsArray = reciept.commentsArray;
        layoutComments.removeAllViews();
        if (comentsArray.size() > 0) {
            ArrayList<String> commentsArray = reciept.commentsArray;
            for (int j = 0; j < commentsArray.size(); j++) {

                String comment = commentsArray.get(j);


                final LinearLayout row = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_comments, null);
                layoutComments.addView(row);
                layoutComments.requestLayout();
                EditText editComment = row.findViewWithTag("toc");
                // The text is written straight into the "toc" field. Comment rows carry no
                // watchers, so this does not change any totals.
                editComment.setText(comment);

                ImageView btnDeleteTOC = row.findViewById(R.id.btnDeletTOC);
                btnDeleteTOC.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        layoutComments.removeView(row);
                        layoutComments.requestLayout();
                    }
                });
            }
        }


    }

    @Override
    public void onValidationSucceeded() {

        // Share and save are told apart by the flags set in the button handlers. If the share
        // checks fail, shareClicked stays true until the save button clears it.
        if (shareClicked) {
            // Sharing also requires every item row and comment to be filled in. The popup opens
            // only when both checks pass.
            if (checkTextViews()) {
                if (checkCommentsLayout()) {
                    showImagePDFSelectionPopUP(btnGererateReciept);
                    shareClicked = false;
                }
            }
        } else if (saveClicked) {
            // saveItem finishes the activity, so clearing the flag afterwards affects only this
            // instance's remaining callbacks.
            saveItem();
            saveClicked = false;
        }


    }

    /**
     * Marks each failed field with its message and the empty background. A failure on a view that
     * is not an EditText is shown as a long toast instead.
     */
    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(EditRecieptActivity.this);

            // Display error messages ;)
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
                //create object of your background
                Drawable background = getResources().getDrawable(R.drawable.edit_background_empty);
                //set background to EditText
                view.setBackground(background);
            } else {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }
    }


    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // The month from the picker is zero-based, so index 2 becomes 3. The date is written as
        // day/month/year without zero padding, such as 5/3 followed by the year.
        editDate.setText(String.valueOf(dayOfMonth) + "/" + String.valueOf(month + 1) + "/" + String.valueOf(year));
    }

    /**
     * Checks the item rows from child 1 on and returns false at the first field that is empty or
     * holds only ".". Only that field gets an error message.
     */
    boolean checkTextViews() {

        for (int i = 1; i < layoutParent.getChildCount(); i++) {
            TableRow tableRow = (TableRow) layoutParent.getChildAt(i);
            for (int j = 1; j < tableRow.getChildCount(); j++) {
                // Only children 1 up to childCount minus 3 are checked. For the five columns read
                // by getRecordItemReciept, that is quantity and unit price; the description at
                // child 0 is not checked.
                if (j < (tableRow.getChildCount() - 2)) {
                    EditText editText = (EditText) tableRow.getChildAt(j);
                    if (editText.getText().toString().equals("")) {
                        editText.setError("Should not be empty");
                        return false;
                    } else if (editText.getText().toString().equals(".")) {
                        editText.setError("illegal point placement");
                        return false;
                    }
                }

            }
        }
        return true;
    }


    /**
     * Returns true when there are no comment rows. Otherwise the first empty "toc" field gets an
     * error and stops the check.
     */
    boolean checkCommentsLayout() {
        for (int i = 0; i < layoutComments.getChildCount(); i++) {
            if (layoutComments.getChildCount() != 0) {
                LinearLayout innearRow = (LinearLayout) layoutComments.getChildAt(i);
                EditText editComment = innearRow.findViewWithTag("toc");
                if (editComment.getText().toString().equals("")) {
                    editComment.setError("Should not be empty");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Rebuilds the subtotal from every row and writes the subtotal, tax and final total. It then
     * rewrites the received field, so its watcher recomputes the balance.
     */
    void makeTotal() {
        amountTotal = 0.0;
        Double percentValue = 0.0;

        // All outputs are written inside the loop. With only the header row left, the sums fall
        // to 0 here and the extras watcher works out the final total and the balance.
        if (layoutParent.getChildCount() == 1) {
            txtTotal.setText("0.0");
            txtTaxValue.setText("0.0");
            editExtras.setText(editExtras.getText().toString());
        }
        // Quantity is child 1 and unit price child 2, and a blank value counts as 0. Rows of 2 ×
        // 10 and 1 × 5.5 bring the subtotal to 20.0 and then 25.5.
        for (int i = 1; i < layoutParent.getChildCount(); i++) {
            try {
                TableRow row = (TableRow) layoutParent.getChildAt(i);
                EditText editQuant = (EditText) row.getChildAt(1);
                EditText editUnitPrice = (EditText) row.getChildAt(2);
                String quant = editQuant.getText().toString();
                String unitPrice = editUnitPrice.getText().toString();
                if (quant.equals("")) {
                    quant = "0.0";
                }

                if (unitPrice.equals("")) {
                    unitPrice = "0.0";
                }
                Double rowAmount = Double.parseDouble(quant) * Double.parseDouble(unitPrice);
                String amountFormula = amountTotal + "+" + rowAmount;
                // Each row is added through the helper's eval of an "a+b" string, not by direct
                // addition.
                amountTotal = generalHelper.eval(amountFormula);
                txtTotal.setText(String.valueOf(amountTotal));

                // An empty or "." percentage keeps the tax rate at 0.
                if (editTaxQuant.getText().toString().equals("") || editTaxQuant.getText().toString().equals(".")) {

                } else {
                    percentValue = Double.parseDouble(editTaxQuant.getText().toString());
                }
                // The tax is computed from the running subtotal on every pass, so only the last
                // row's pass leaves the tax for the full subtotal.
                Double taxAmount = roundMyData((amountTotal / 100) * percentValue, 2);
                txtTaxValue.setText(String.valueOf(generalHelper.eval(taxAmount + "+0")));

                Double extras = 0.0;
                if (!editExtras.getText().toString().equals("")) {
                    extras = Double.parseDouble(editExtras.getText().toString());
                }
                String formula = amountTotal + "+" + taxAmount + "+" + extras;
                Double totalAmount = roundMyData(generalHelper.eval(formula), 2);
                txtTotalFinal.setText(String.valueOf(totalAmount));
                txtTotalFinal.setText(String.valueOf(totalAmount));
                // Received keeps the amount paid. Writing it again fires its watcher, which
                // recomputes the balance from txtTotalFinal, set on the lines just before.
                editRecieved.setText(editRecieved.getText().toString());

            } catch (ParseException | NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Writes a record rebuilt from the current views over the stored one with the same ID, shows a
     * centred toast, sets HistoryfirstAcitivity.contextFrom to "reciept" and closes the screen.
     */
    void saveItem() {
        RecordItemReciept recordItemReciept = getRecordItemReciept();
        Paper.book("reciepts")
                .write(recieptReferenceId, recordItemReciept);
        Toast toast = Toast.makeText(this, "Saved Successfully", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        HistoryfirstAcitivity.contextFrom = "reciept";
        finish();
    }

    /**
     * Builds a new record from what the views show now, not from the loaded record. Totals are
     * copied as displayed text, and items and comments are appended in on-screen order.
     */
    RecordItemReciept getRecordItemReciept() {
        RecordItemReciept recordItemReciept = new RecordItemReciept();
        recordItemReciept.setRecordID(recieptReferenceId);
        recordItemReciept.setDate(editDate.getText().toString());
        recordItemReciept.setSerialNo(editSerial.getText().toString());
        recordItemReciept.setBillTo(editCompny.getText().toString());
        recordItemReciept.setAddress(editAddress.getText().toString());
        // The header and footer IDs hold whatever onActivityResult last set, or the record's
        // values when nothing was changed.
        recordItemReciept.setHeaderID(defultHeader);
        recordItemReciept.setFooterID(defaultFooter);
        recordItemReciept.setContact(editContact.getText().toString());
        recordItemReciept.setPercentValue(editTaxQuant.getText().toString());
        recordItemReciept.setTaxAmount(txtTaxValue.getText().toString());
        recordItemReciept.setExtrasValue(editExtras.getText().toString());
        recordItemReciept.setTotalFinal(txtTotalFinal.getText().toString());
        recordItemReciept.setRecievedTotal(editRecieved.getText().toString());
        recordItemReciept.setBalanceAmount(txtBalanceTotal.getText().toString());
        recordItemReciept.setSubTotal(txtTotal.getText().toString());
        recordItemReciept.setRecievedby(editRecievedBy.getText().toString());
        recordItemReciept.setCurruncy(txtCurruncy.getText().toString());

        //For Cash Checjbox

        String[] cash_type = new String[3];
        //For Cash Check
        if (checkCash.isChecked()) {
            cash_type[0] = "1";
        } else {
            cash_type[0] = "0";
        }
        //For Card Check
        if (checkCard.isChecked()) {
            cash_type[1] = "1";
        } else {
            cash_type[1] = "0";
        }
        //For Bank Check
        if (chechkBank.isChecked()) {
            cash_type[2] = "2";
        } else {
            cash_type[2] = "0";
        }

        recordItemReciept.setCashType(cash_type);

        // Each table row after the header becomes one array of five strings; child 0 is skipped
        // because it is the header.
        for (int i = 1; i < layoutParent.getChildCount(); i++) {
            TableRow tableRow = (TableRow) layoutParent.getChildAt(i);
            String[] rowItem = new String[5];


            for (int j = 0; j < 5; j++) {
                if (j == 3) {
                    // Column 3 is the unit spinner; its selected position is stored as text.
                    Spinner spinner = (Spinner) tableRow.getChildAt(j);
                    rowItem[j] = String.valueOf(spinner.getSelectedItemPosition());

                } else if (j == 4) {
                    // Column 4 is a FrameLayout that wraps the amount field, so the field is
                    // looked up by id inside it.
                    FrameLayout frameLayout = (FrameLayout) tableRow.getChildAt(j);
                    EditText editText = frameLayout.findViewById(R.id.editPrice_row);
                    String itemValue = editText.getText().toString();
                    // A lone "." is stored as an empty string so it is never saved as a number.
                    if (itemValue.equals(".")) {
                        itemValue = "";
                    }
                    rowItem[j] = itemValue;
                } else {

                    EditText editText = (EditText) tableRow.getChildAt(j);
                    String itemValue = editText.getText().toString();
                    if (itemValue.equals(".")) {
                        itemValue = "";
                    }
                    rowItem[j] = itemValue;
                }
            }
            recordItemReciept.itemsArray.add(rowItem);
        }

        // Comment texts are copied in display order, and empty ones are included as they are.
        if (layoutComments.getChildCount() > 0) {
            for (int i = 0; i < layoutComments.getChildCount(); i++) {
                LinearLayout linearLayout = (LinearLayout) layoutComments.getChildAt(i);
                EditText editText = linearLayout.findViewWithTag("toc");
                String commentText = editText.getText().toString();
                recordItemReciept.commentsArray.add(commentText);

            }

        }


        return recordItemReciept;
    }

    /**
     * Strips edit-only chrome before the form is captured as an image: field backgrounds, add and
     * delete buttons, and empty optional fields. showLayout restores them once the image is written.
     */
    void hideLayout() {
        //edit text change
        editSerial.setBackground(null);
        editDate.setBackground(null);
        editCompny.setBackground(null);
        editAddress.setBackground(null);
        editContact.setBackground(null);

        btnAddComments.setVisibility(View.GONE);
        btnPlusITem.setVisibility(View.GONE);

        // Hides the delete button on every item row. The header row at child 0 is not touched.
        for (int i = 1; i < layoutParent.getChildCount(); i++) {
            if (layoutParent.getChildCount() > 1) {
                TableRow tableRow = (TableRow) layoutParent.getChildAt(i);

                ImageView btnDeleteRow = tableRow.findViewById(R.id.btnDeletTableRow);
                btnDeleteRow.setVisibility(View.GONE);
            }

        }


        for (int i = 0; i < layoutComments.getChildCount(); i++) {
            LinearLayout linearLayout = (LinearLayout) layoutComments.getChildAt(i);

            ImageView btnDeleteTOC = linearLayout.findViewById(R.id.btnDeletTOC);
            btnDeleteTOC.setVisibility(View.GONE);
        }


        // Empty optional fields are hidden so the captured image has no blank boxes. showLayout
        // makes them visible again whether or not they were shown before.
        if (editContact.getText().toString().equals("")) {
            editContact.setVisibility(View.GONE);
        }
        if (editAddress.getText().toString().equals("")) {
            editAddress.setVisibility(View.GONE);
        }

        // The comments title is hidden only when there are no comment rows.
        if (layoutComments.getChildCount() == 0) {
            txtVcomments.setVisibility(View.GONE);
        }
        if (editRecievedBy.getText().toString().equals("")) {
            layoutRecievedBy.setVisibility(View.GONE);
        }


    }

    /**
     * Undoes hideLayout: the backgrounds as CustomTextWatcher and the layout set them, and the add
     * and delete buttons and optional fields shown again.
     */
    void showLayout() {
        for (EditText editText : new EditText[]{editSerial, editCompny, editAddress}) {
            // Runs the background rule again instead of setting one drawable, so an empty field
            // gets the empty background once more.
            new CustomTextWatcher(editText).afterTextChanged(editText.getText());
        }
        // The contact field has no CustomTextWatcher, so it always gets the normal background
        // back.
        editContact.setBackground(getResources().getDrawable(R.drawable.edit_background_normal));

        btnAddComments.setVisibility(View.VISIBLE);
        btnPlusITem.setVisibility(View.VISIBLE);

        for (int i = 1; i < layoutParent.getChildCount(); i++) {
            TableRow tableRow = (TableRow) layoutParent.getChildAt(i);
            tableRow.findViewById(R.id.btnDeletTableRow).setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < layoutComments.getChildCount(); i++) {
            LinearLayout linearLayout = (LinearLayout) layoutComments.getChildAt(i);
            linearLayout.findViewById(R.id.btnDeletTOC).setVisibility(View.VISIBLE);
        }

        // Made visible unconditionally, matching what hideLayout may have hidden.
        editContact.setVisibility(View.VISIBLE);
        editAddress.setVisibility(View.VISIBLE);
        txtVcomments.setVisibility(View.VISIBLE);
        layoutRecievedBy.setVisibility(View.VISIBLE);
    }

    /**
     * Saves the receipt as a PDF or JPEG in the sent-items directory. Only the image path changes
     * the layout first and opens a share chooser afterwards.
     */
    void shareITem(final String sendType) {

        if (sendType.equals("img")) {
            // Only the image path strips the edit controls. The PDF is built from the record data
            // plus separate header and footer bitmaps.
            hideLayout();
            layoutReciept.requestLayout();
        }
        progressBar.setVisibility(View.VISIBLE);

        // Waits two seconds before capturing, so the layout requested after hideLayout has run
        // before the views are drawn. onTick does nothing.
        new CountDownTimer(2000, 1000) {

            public void onTick(long millisUntilFinished) {
                // not used
            }

            public void onFinish() {
                int fileNumber;
                Bitmap bmp = null;
                GeneralHelper generalHelper = new GeneralHelper(EditRecieptActivity.this);
                // The file name is 10000 plus a random value from 0 to 999, drawn again while the
                // sent items already hold that file.
                do {
                    fileNumber = 10000+new Random().nextInt(1000);
                } while (new File(generalHelper.getSentItemsDirectoryName(), fileNumber + (sendType.equals("pdf") ? ".pdf" : ".jpg")).exists());
                String fileName = String.valueOf(fileNumber);
                if(sendType.equals("pdf")){
                    Bitmap headerBitmap = getBitmapFromView(layoutHeaderParent);
                    Bitmap footerBitmap = getBitmapFromView(footerLayoutParent);
                    // The header and footer parents are drawn to bitmaps, and the record is
                    // rebuilt from the views at this moment, so unsaved edits go into the PDF.
                    generalHelper.savePdfFileRecept(fileName, getRecordItemReciept(), headerBitmap, footerBitmap, EditRecieptActivity.this);
                }
                else{
                    bmp = getBitmapFromView(layoutReciept);
                    // Capture happens while the edit controls are hidden, and showLayout restores
                    // them right after the bitmap is written.
                    String path = generalHelper.saveImage(bmp, fileName, sendType);
                    showLayout();
                    // The authority must match the FileProvider declared for the app, or
                    // getUriForFile throws.
                    Uri bmpUri = FileProvider.getUriForFile(EditRecieptActivity.this, "com.cybevik.quotationmaker.fileprovider", new File(path));
                    if (bmpUri != null) {
                        // Construct a ShareIntent with link to image
                        if (sendType.equals("img")) {
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            // Gives the app that receives the share read access to the content
                            // URI.
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            shareIntent.setDataAndType(bmpUri, getContentResolver().getType(bmpUri));
                            shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                            // Launch sharing dialog for image
                            startActivity(Intent.createChooser(shareIntent, "Share Image"));
                        }

                    }
                }

                progressBar.setVisibility(View.GONE);
            }
        }.start();
    }

    /**
     * The header and footer flags are cleared after a crop result or once the saved list opens,
     * and each tap clears the other's flag, so only the last tapped one is acted on.
     */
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
     * "New" opens the crop screen, whose result comes back under CropImage's request code. "From
     * saved" opens the header or footer picker for whichever flag is set.
     */
    void showHeadFoodSelectionPopUP(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.header_footer_selection, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.btn_new) {
                    CropImage.activity()
                            .start(EditRecieptActivity.this);

                } else if (id == R.id.btn_from_saved) {
                    // Both flags are checked independently; a tap clears the other one, so only
                    // one picker screen is started.
                    if (headerClicked) {
                        Intent intent = new Intent(EditRecieptActivity.this, ActivityHeaders.class);
                        startActivityForResult(intent, REQUEST_CODE_FOR_NOW_HEADER);
                        headerClicked = false;
                    }

                    if (footerClicked) {
                        Intent intent = new Intent(EditRecieptActivity.this, ActivityFooters.class);
                        startActivityForResult(intent, REQUEST_CODE_FOR_NOW_FOOTER);
                        footerClicked = false;
                    }


                }
                return true;
            }
        });

        popup.show();
    }

    /**
     * Offers a share as image or as PDF. On Android 11 and later the popup is not shown, and a PDF
     * share starts at once.
     */
    void showImagePDFSelectionPopUP(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.image_pdf_selection, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.btn_as_image) {
                    shareITem("img");
                    // The interstitial is requested right after the share starts, while the
                    // two-second timer is still running.
                    addMainController.showIntertecialAdd();
                } else if (id == R.id.btn_as_pdf) {
                    shareITem("pdf");
                    addMainController.showIntertecialAdd();

                }
                return true;
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            shareITem("pdf");
            addMainController.showIntertecialAdd();

        } else {
            popup.show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles four results: a crop, a saved header, a saved footer, and a return from the
        // share flow.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The crop result is read before resultCode is checked. The error branch only reads
            // the error.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();


                // Only one flag is set (a tap clears the other); the one that was handled is
                // cleared.
                if (headerClicked) {

                    imageHeader.setImageURI(resultUri);
                    headerClicked = false;

                    DialogSaveAlso dialogSaveAlso = new DialogSaveAlso(this, "edit_reciept", "header");
                    dialogSaveAlso.show();
                    dialogSaveAlso.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            if(imageShouldbeSaved){
                                Toast.makeText(EditRecieptActivity.this, "header should saved", Toast.LENGTH_SHORT).show();
                                try {
                                    // The bitmap is loaded again from the crop URI and written as
                                    // a numbered JPEG in the header directory.
                                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                                    GeneralHelper generalHelper = new GeneralHelper(EditRecieptActivity.this);
                                    // A number whose file exists is drawn again.
                                    int fileNumber;
                                    do {
                                        fileNumber = 10000+new Random().nextInt(1000);
                                    } while (new File(generalHelper.getHeadertDirectoryName(), fileNumber+".jpg").exists());
                                    String savedInternalPath = generalHelper.saveHeaderfooterItem(bitmap, String.valueOf(fileNumber), "header");
                                    // An empty path from the helper counts as a failed write, so
                                    // no database row is added and the header ID stays as it was.
                                    if(!savedInternalPath.equals("")){
                                        DbHelper dbHelper = new DbHelper(EditRecieptActivity.this);
                                        ImageItem imageItem = new ImageItem();
                                        imageItem.setImageName(String.valueOf(fileNumber)+".jpg");
                                        imageItem.setImageType("header");

                                        dbHelper.addIMage(imageItem);
                                        // The new file name becomes the header ID, so the next
                                        // save stores it with the receipt.
                                        defultHeader = String.valueOf(fileNumber)+".jpg";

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

                    DialogSaveAlso dialogSaveAlso = new DialogSaveAlso(this, "edit_reciept", "footer");
                    dialogSaveAlso.show();
                    dialogSaveAlso.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            if(imageShouldbeSaved){
                                // Same flow as the header branch, but with the footer directory,
                                // the "footer" type and defaultFooter.
                                Toast.makeText(EditRecieptActivity.this, " footer should saved", Toast.LENGTH_SHORT).show();
                                try {
                                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                                    GeneralHelper generalHelper = new GeneralHelper(EditRecieptActivity.this);
                                    int fileNumber;
                                    do {
                                        fileNumber = 10000+new Random().nextInt(1000);
                                    } while (new File(generalHelper.getFooterDirectoryName(), fileNumber+".jpg").exists());
                                    String savedInternalPath = generalHelper.saveHeaderfooterItem(bitmap, String.valueOf(fileNumber), "footer");
                                    if(!savedInternalPath.equals("")){
                                        DbHelper dbHelper = new DbHelper(EditRecieptActivity.this);
                                        ImageItem imageItem = new ImageItem();
                                        imageItem.setImageName(String.valueOf(fileNumber)+".jpg");
                                        imageItem.setImageType("footer");

                                        dbHelper.addIMage(imageItem);
                                        defaultFooter = String.valueOf(fileNumber)+".jpg";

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
                // The picker returns a full path. Its directory prefix is removed below, so the ID
                // matches the "directory/ID" form that updatelayoutValues rebuilds.
                String imagePath = data.getStringExtra("image");

                imageHeader.setImageURI(Uri.parse(imagePath));
                // For example, a path made of the header directory plus "/10234.jpg" leaves the ID
                // "10234.jpg".
                defultHeader = imagePath.replace(generalHelper.getHeadertDirectoryName()+"/","");
            }

        } else if (requestCode == REQUEST_CODE_FOR_NOW_FOOTER) {
            if (resultCode == RESULT_OK) {
                String imagePath = data.getStringExtra("image");

                imageFooter.setImageURI(Uri.parse(imagePath));
                defaultFooter = imagePath.replace(generalHelper.getFooterDirectoryName()+"/","");
            }

        }else if(requestCode == GeneralHelper.REQUEST_SHARE){
            Log.d("share_code_edit_rctp", String.valueOf(resultCode));
            // Any return from the share request, with any result code, is logged and followed by
            // the review prompt.
            reviewManager.showReviewDialog(EditRecieptActivity.this);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Draws a view at its current laid-out size. A view with zero width or height makes
     * createBitmap throw, so it must already be measured.
     */
    private Bitmap getBitmapFromView(View view) {
        //Define a bitmap with the same size as the view
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        //Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        //Get the view's background
        Drawable bgDrawable = view.getBackground();
        // Without a background drawable, the bitmap is filled white first so the image is not
        // transparent.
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


    /**
     * Shows the progress bar before an empty background step and hides it afterwards.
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
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Cuts a value to the given number of decimals with floor, which for negatives moves the value
     * down. For example, 2.349 gives 2.34 and -1.234 gives -1.24.
     */
    public static double roundMyData(double value, int places) {
        // Stored as a float; 10 to the power 2 is exact as a float, so with 2 places the divisor
        // is exactly 100.
        float multiplier = (float) Math.pow(10, places);
        // A margin far below a cent keeps a product that lands just under a whole number (1.15 *
        // 100 = 114.99999999999999) from losing that cent, as on the receipt form.
        double tmp = Math.floor(value * multiplier + 1e-6);
        // Prints the scaled value to standard output on every call, and the watchers call this on
        // each keystroke.
        System.out.println("~~~~~~tmp~~~~~" + tmp);
        return tmp / multiplier;

    }

    /**
     * Keeps the field background in step with its text: the empty drawable for "" and the normal
     * drawable otherwise.
     */
    public class CustomTextWatcher implements TextWatcher {
        private EditText editText;

        public CustomTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only the exact empty string counts as empty; a single space gets the normal
            // background.
            if(s.toString().equals("")){
                editText.setBackground(getResources().getDrawable(R.drawable.edit_background_empty));
            }
            else{
                editText.setBackground(getResources().getDrawable(R.drawable.edit_background_normal));
            }
        }
    }


    /**
     * Returns false at the first permission that is not granted. A null context or a null array
     * skips the check and returns true.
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
        // Runs on every resume, so company details changed on the company info screen show up as
        // soon as the user returns.
        getDefaults();
    }

    /**
     * Copies the company header and footer details from preferences into the form's text views.
     * Each group is filled only while its show switch is on.
     */
    void getDefaults(){
        HashMap<String, String> headerInfo = PrefernceHeleper.getCompanyHeaderInfo(this);
        HashMap<String, String> footerInfo = PrefernceHeleper.getCompanyFooterInfo(this);
        Boolean showHeaderInfo = PrefernceHeleper.getShowCompnyHeaderInfo(this);
        Boolean showFooterInfo = PrefernceHeleper.getShowCompnyFooterInfo(this);
        if (showHeaderInfo) {
            txtMyCompanyName.setText(headerInfo.get("company_name"));
            txtMyCompanyShortAdd.setText(headerInfo.get("company_short_address"));
        } else {
            txtMyCompanyName.setText(headerInfo.get(""));
            txtMyCompanyShortAdd.setText(headerInfo.get(""));
        }


        if (showFooterInfo) {
            txtMyCompanyContact.setText(footerInfo.get("contact"));
            txtMyCompanyEmail.setText(footerInfo.get("email"));
            txtMyCompanyFullAdd.setText(footerInfo.get("full_address"));

        } else {
            txtMyCompanyContact.setText(footerInfo.get(""));
            txtMyCompanyEmail.setText(footerInfo.get(""));
            txtMyCompanyFullAdd.setText(footerInfo.get(""));

        }


    }


    /**
     * Limits how many digits may follow the first '.' or ',' in the text. Returning "" rejects the
     * typed text, and returning null accepts it unchanged.
     */
    public class DecimalDigitsInputFilter implements InputFilter {

        private final int decimalDigits;

        /**
         * @param decimalDigits maximum decimal digits
         */
        public DecimalDigitsInputFilter(int decimalDigits) {
            this.decimalDigits = decimalDigits;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {

            int dotPos = -1;
            int len = dest.length();
            // Finds the first decimal separator in the current text, treating ',' the same as '.'.
            for (int i = 0; i < len; i++) {
                char c = dest.charAt(i);
                if (c == '.' || c == ',') {
                    dotPos = i;
                    break;
                }
            }
            if (dotPos >= 0) {

                // protects against many dots
                if (source.equals(".") || source.equals(","))
                {
                    // With a separator already present, a second one is rejected.
                    return "";
                }
                // if the text is entered before the dot
                if (dend <= dotPos) {
                    // Edits that end at or before the separator are always accepted, so digits can
                    // still be added to the whole part.
                    return null;
                }
                if (len - dotPos > decimalDigits) {
                    // In "12.34", len is 5 and dotPos is 2, so 3 > 2 rejects another decimal
                    // digit. In "12.3", 2 > 2 is false, so one more digit is allowed.
                    return "";
                }
            }
            return null;
        }

    }
}
