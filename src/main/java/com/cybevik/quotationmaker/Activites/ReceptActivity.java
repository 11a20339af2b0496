/*
 * Runs a receipt form: the user enters a customer, item rows, a tax percent, extras and the amount
 * received, and text watchers keep each row amount, the subtotal, tax, final total and balance in
 * step while typing. Header and footer pictures come from cropping a new image or from the saved
 * lists, and getDefaults restores the stored defaults on each resume unless a crop or pick made on
 * the form takes precedence. The share and save buttons each set a flag and run the Saripaar
 * validator. onValidationSucceeded then checks the added rows and comments and either renders the
 * form to a shared image or PDF, or writes a RecordItemReciept into a Paper book. The click flags,
 * the cropped flags and the static headerForNow, footerForNow and contextFrom carry state between
 * these callbacks, so each must be set before the callback that reads it.
 */
package com.cybevik.quotationmaker.Activites;

import android.Manifest;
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
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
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
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.cybevik.quotationmaker.Add_Controllers.AddMainController;
import com.cybevik.quotationmaker.Config;
import com.cybevik.quotationmaker.DbHelper;
import com.cybevik.quotationmaker.Dialogs.DialogHeaderFooterNotFound;
import com.cybevik.quotationmaker.Dialogs.DialogRecievedExeeded;
import com.cybevik.quotationmaker.Dialogs.DialogSaveAlso;
import com.cybevik.quotationmaker.Dialogs.DialogWarning.DialogWarning;
import com.cybevik.quotationmaker.Dialogs.DialogWarning.DialogWarningListener;
import com.cybevik.quotationmaker.Dialogs.DilaogNoOFDigistExeeded;
import com.cybevik.quotationmaker.GeneralHelper;
import com.cybevik.quotationmaker.LanguageWork.ChooseLanguageDialog;
import com.cybevik.quotationmaker.LanguageWork.LanguageHelper;
import com.cybevik.quotationmaker.LanguageWork.LanguageSelecListener;
import com.cybevik.quotationmaker.MainActivity;
import com.cybevik.quotationmaker.Models.ImageItem;
import com.cybevik.quotationmaker.Models.RecordItemReciept;
import com.cybevik.quotationmaker.Phone_Directory.ContactsAcitivity;
import com.cybevik.quotationmaker.PrefernceHeleper;
import com.cybevik.quotationmaker.R;
import com.cybevik.quotationmaker.notifications.ActivityNotifications;
import com.cybevik.quotationmaker.playstore_reviews.ReviewManager;
import com.google.android.material.navigation.NavigationView;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Acts as the drawer's item listener, the Saripaar validation listener and the date picker
 * callback for the date field, so each of those reports back into this one activity.
 */
public class ReceptActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, Validator.ValidationListener, DatePickerDialog.OnDateSetListener {
    /**
     * Tapping it opens the notifications screen and hides the unread badge; the count itself is
     * read only once, in setListeners.
     */
    RelativeLayout notificationButton;
    /**
     * Static fields shared with other screens. They outlive this instance and are read in
     * onPostResume and getDefaults.
     */
    public static String headerForNow = "", footerForNow = "", contextFrom = "";
    /**
     * Set while the form shows a picture cropped on it; getDefaults then leaves that image in place.
     */
    boolean headerCropped, footerCropped;
    /**
     * Both parents open CompanyInfoActivity when tapped, and shareITem renders each of them into a
     * bitmap that becomes the PDF's header and footer.
     */
    FrameLayout layoutHeaderParent, footerLayoutParent;

    /**
     * Currency names; the preference index saved from the currency dialog selects the entry shown
     * in txtCurruncy, so that index must stay within this array's bounds.
     */
    String[] curruncyArray;
    Validator validator;
    @NotEmpty
    @Length(min = 2, max = 200)
    EditText editCompny;
    EditText editAddress, editRecievedBy;
    CheckBox checkCash, chechkBank, checkCard;

    TextView txtMyCompanyName, txtMyCompanyShortAdd, txtMyCompanyContact, txtMyCompanyEmail, txtMyCompanyFullAdd;
    @NotEmpty
    @Length(min = 2, max = 120)
    EditText editDesFirst;
    @NotEmpty
    @Length(min = 1, max = 30)
    EditText editUnitPriceFirst;
    /**
     * A TextView, not an input: the first row's two watchers write the row amount here.
     */
    TextView editPriceFirst;
    @NotEmpty
    @Length(min = 1, max = 30)
    EditText editTextQuantFirst;
    EditText editContact, editSerial, editTaxQuant, editExtras, editRecieved;
    Spinner spinner, spinnerUnitType;
    TextView editDate, txtVcomments, txtTotal, btnAddComments,
            txtCurruncy, txtTotalFinal, txtBalanceTotal, txtTaxValue, txtNotificationCount;
    /**
     * Subtotal of all item rows; makeTotal resets it to 0.0 and adds every row again, so a deleted
     * row leaves no trace in it.
     */
    Double amountTotal = 0.0;
    /**
     * cuurntItemNo goes up by one for every row added. The two request codes tell onActivityResult
     * whether a returned saved image is a header or a footer.
     */
    int cuurntItemNo = 1, REQUEST_CODE_FOR_NOW_HEADER = 123, REQUEST_CODE_FOR_NOW_FOOTER = 1234;
    TextView btnPlusITem;
    LinearLayout layoutComments;
    LinearLayout addLayout;
    LinearLayout layoutReciept, layoutRecievedBy;
    ImageView imageHeader, imageFooter, btnGererateReciept, btnEditHeader, btnEditFooter, btnSaveReciept;
    /**
     * Image file names without a directory; getDefaults joins them to the header or footer
     * directory to find the file, and getRecordItemReceipt stores them as the record's header and
     * footer IDs.
     */
    String defultHeader, defaultFooter = "";
    DrawerLayout drawer;
    ProgressBar progressBar;
    Toolbar toolbar;
    NavigationView navigationView;
    TableLayout layoutParent;
    DbHelper dbHelper;
    GeneralHelper generalHelper;
    /**
     * Today's date in dd/MM/yyyy, written into editDate at start-up.
     */
    String dateToday = "";
    /**
     * Which of header or footer the next pop-up choice or crop result belongs to; headerClicked
     * and footerClicked each set one and clear the other.
     */
    boolean headerClicked, footerClicked;
    /**
     * Static, and read when a DialogSaveAlso closes: while it is true, the cropped picture is also
     * written to the saved header or footer directory and listed in the DB. Nothing in this class
     * resets it.
     */
    public static boolean imageShouldbeSaved;
    ActionBarDrawerToggle toggle;
    AddMainController addMainController;
    ReviewManager reviewManager;
    /**
     * shareClicked and saveClicked tell onValidationSucceeded which action the last button asked
     * for. greaterDialogShown limits the received-too-large dialog to once per activity instance.
     */
    boolean shareClicked = false, saveClicked = false, greaterDialogShown = false;
    public String addValue = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved language applies before the layout is inflated, as on the quotation form.
        String selectedLangauge = PrefernceHeleper.getDefaultLanunge(this);
        // An empty saved language leaves the device locale in place.
        if (!selectedLangauge.equals("")) {
            LanguageHelper.setLocale(selectedLangauge, this);
        }
        setContentView(R.layout.activity_recept);
        reviewManager = new ReviewManager(ReceptActivity.this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        generalHelper = new GeneralHelper(this);
        dbHelper = new DbHelper(this);
        curruncyArray = GeneralHelper.getCurruncyList();
        // inIT must run first: setListeners attaches watchers and click handlers to the views that
        // inIT looks up, and those fields would still be null otherwise.
        inIT();
        setListeners();
        // The validator is built once the annotated views exist; validate is called on it from the
        // share and save buttons.
        validator = new Validator(this);
        validator.setValidationListener(this);
        // This pattern pads day and month to two digits. A date chosen later in onDateSet is
        // written without padding, so day 5 of March shows as 05/03 here and as 5/3 after a pick.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        dateToday = dateFormat.format(Calendar.getInstance().getTime());
        editDate.setText(dateToday);
        // The banner ad goes into addLayout, which is looked up here rather than in inIT.
        addMainController = new AddMainController(this);
        addLayout = findViewById(R.id.addLayout);
        addMainController.showBannerAdd(addLayout);
    }

    /*
        initialize views of layout
    */
    void inIT() {
        drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer icon to the drawer; syncState draws the icon to
        // match the drawer's current open or closed state.
        toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView = findViewById(R.id.nav_view);
        navigationView.setItemIconTintList(null);
        spinner = findViewById(R.id.spinner2);
        // Position 0 is this receipt screen and position 1 the quotation screen; the listener in
        // setListeners switches screens only for position 1.
        String[] items = new String[]{getString(R.string.design_receipt), getString(R.string.design_quotation)};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.spinner_text, items);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown);
        spinner.setAdapter(adapter);
        // The unit spinner starts at the index saved in preferences and saves every change, so a
        // row added later opens on the unit chosen last.
        List<String> uniteList = generalHelper.getUniteList();
        ArrayAdapter<String> unitAdapter = new ArrayAdapter<String>(this,
                R.layout.unit_spinner_text, uniteList);
        unitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerUnitType = findViewById(R.id.spinUniteType);
        spinnerUnitType.setAdapter(unitAdapter);
        spinnerUnitType.setSelection(PrefernceHeleper.getDefaultUniteIndex(this));
        spinnerUnitType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                PrefernceHeleper.saveDefaultUniteIndex(ReceptActivity.this, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        editSerial = findViewById(R.id.editbillNo);

        editDate = findViewById(R.id.editDate);
        editAddress = findViewById(R.id.editCompanyAddress);
        editContact = findViewById(R.id.editContact);
        editCompny = findViewById(R.id.editCompany);
        btnPlusITem = findViewById(R.id.btnPlusItem);
        layoutParent = findViewById(R.id.layoutParent);
        editTextQuantFirst = findViewById(R.id.eidtQuantFirst);
        editDesFirst = findViewById(R.id.editItemDescption);
        editUnitPriceFirst = findViewById(R.id.editUnitPrice);
        editPriceFirst = findViewById(R.id.editPriceFrist);
        txtVcomments = findViewById(R.id.textVComments);
        txtTotal = findViewById(R.id.totalAmount);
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
        txtCurruncy = findViewById(R.id.txtCurruncy);
        txtNotificationCount = findViewById(R.id.txtNotificationCount);
        notificationButton = findViewById(R.id.notificaitonLayout);

        txtMyCompanyName = findViewById(R.id.txtMyCompanyName);
        txtMyCompanyShortAdd = findViewById(R.id.txtMyCompanyShortAdd);
        txtMyCompanyContact = findViewById(R.id.txtMyCompanyContact);
        txtMyCompanyEmail = findViewById(R.id.txtMyCompanyEmail);
        txtMyCompanyFullAdd = findViewById(R.id.txtMyCompanyFullAdd);
        // The saved currency index picks the label; an index outside curruncyArray would throw
        // here.
        txtCurruncy.setText(curruncyArray[PrefernceHeleper.getDefaultCurruncyIndex(this)]);
        layoutHeaderParent = findViewById(R.id.layoutHeaderParent);
        footerLayoutParent = findViewById(R.id.layoutFooterParent);
        layoutHeaderParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ReceptActivity.this, CompanyInfoActivity.class));
            }
        });
        footerLayoutParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ReceptActivity.this, CompanyInfoActivity.class));
            }
        });
        // These are restored before setListeners runs, so setting the saved tax percent and
        // received-by name here fires none of their watchers and recomputes no totals.
        String taxPercent = Config.getTaxValue(ReceptActivity.this);
        if (!taxPercent.equals(""))
            editTaxQuant.setText(taxPercent);
        String receivedBy = Config.getRecievedBy(ReceptActivity.this);
        if (!receivedBy.equals("")) editRecievedBy.setText(receivedBy);
        // Limits the tax percent to two decimals; see DecimalDigitsInputFilter.
        editTaxQuant.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(2)});
    }

    void setListeners() {

        // CustomTextWatcher only swaps the background between the empty and normal drawables, so
        // these six fields show at a glance which are still blank.
        editSerial.addTextChangedListener(new CustomTextWatcher(editSerial));
        editAddress.addTextChangedListener(new CustomTextWatcher(editAddress));
        editCompny.addTextChangedListener(new CustomTextWatcher(editCompny));
        editDesFirst.addTextChangedListener(new CustomTextWatcher(editDesFirst));
        editUnitPriceFirst.addTextChangedListener(new CustomTextWatcher(editUnitPriceFirst));
        editTextQuantFirst.addTextChangedListener(new CustomTextWatcher(editTextQuantFirst));
        // Opens a searchable list of currencies; the chosen name goes into txtCurruncy and its
        // position into preferences, which inIT reads on the next start.
        txtCurruncy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> currunciesList = new ArrayList<>(Arrays.asList(curruncyArray));
                SpinnerDialog spinnerDialog = new SpinnerDialog(ReceptActivity.this, currunciesList, "Select or Search Curruncy", R.style.DialogAnimations_SmileWindow, "Close");
                spinnerDialog.setCancellable(true);
                spinnerDialog.setShowKeyboard(false);
                spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                    @Override
                    public void onClick(String item, int position) {
                        txtCurruncy.setText(item);
                        PrefernceHeleper.saveDefaultCurruncyIndex(ReceptActivity.this, position);
                    }
                });

                spinnerDialog.showSpinerDialog();
            }
        });
        navigationView.setNavigationItemSelectedListener(this);
        // Position 0 does nothing. Position 1 stores quotation as the default screen, opens
        // MainActivity and finishes this one, so the form's entries are not kept.
        spinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(
                            AdapterView<?> arg0, View view, int position, long id) {
                        if (position == 1) {
                            Config.setDefaultActivity(ReceptActivity.this, "quotation");
                            Intent intent = new Intent(ReceptActivity.this, MainActivity.class);
                            startActivity(intent);
                            if (Config.lollypop()) {
                                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                            }
                            finish();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                }
        );

        editDate.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The picker always opens on today's date, not on the date already in the
                        // field; onDateSet writes the result back.
                        final Calendar c = Calendar.getInstance();
                        int year = c.get(Calendar.YEAR);
                        int month = c.get(Calendar.MONTH);
                        int day = c.get(Calendar.DAY_OF_MONTH);
                        DatePickerDialog datePickerDialog = new DatePickerDialog(ReceptActivity.this, ReceptActivity.this, year, month, day);
                        datePickerDialog.show();
                    }
                }
        );
        btnPlusITem.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A new row is inflated only when checkTextViews finds every checked field
                        // of the existing rows filled and not a lone point.
                        GeneralHelper.checkFirstOpen(ReceptActivity.this);
                        if (checkTextViews()) {
                            final TableRow row = (TableRow) getLayoutInflater().inflate(R.layout.table_row_test, null);
                            final ImageView btnDelet = row.findViewById(R.id.btnDeletTableRow);
                            // This spinner is local to the new row and hides the activity's
                            // spinner field inside this block; it shares the saved unit index with
                            // the first row's spinner.
                            final Spinner spinner = row.findViewById(R.id.spinUniteType);
                            List<String> uniteList = generalHelper.getUniteList();
                            ArrayAdapter<String> unitAdapter = new ArrayAdapter<String>(ReceptActivity.this,
                                    R.layout.unit_spinner_text, uniteList);
                            unitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner.setAdapter(unitAdapter);
                            spinner.setSelection(PrefernceHeleper.getDefaultUniteIndex(ReceptActivity.this));
                            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                                    PrefernceHeleper.saveDefaultUniteIndex(ReceptActivity.this, position);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });
                            // The row's amount field is an EditText holding quantity times unit
                            // price; getRecordItemReceipt reaches it through the row's FrameLayout
                            // column.
                            final EditText editUnitPrice = row.findViewById(R.id.editUnitPrice_row);
                            final EditText editPrice = row.findViewById(R.id.editPrice_row);
                            final EditText editQuant = row.findViewById(R.id.editQuantity_row);

                            cuurntItemNo++;
                            editQuant.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                }

                                @Override
                                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                    // Too many digits only warns: the dialog shows when quantity
                                    // and unit price together exceed seven characters, for example
                                    // 1000 and 2500 make eight, but the text is kept.
                                    if ((editQuant.getText().toString().length() + editUnitPrice.getText().toString().length()) > 7) {
                                        new DilaogNoOFDigistExeeded(ReceptActivity.this).show();
                                    }

                                    // The row amount is computed only once a unit price exists;
                                    // for unit 12.5 and quantity 3 the field shows 37.50, and
                                    // makeTotal then refreshes every total.
                                    if (!editUnitPrice.getText().toString().equals("")) {
                                        try {
                                            // A cleared quantity counts as 0, as in makeTotal.
                                            // Other parse failures (for example a lone ".") are
                                            // swallowed by the empty catch. The row price then
                                            // keeps its last value.
                                            String priceStrig = String.format("%.2f", Double.parseDouble(editUnitPrice.getText().toString()) * Double.parseDouble(editQuant.getText().toString().equals("") ? "0" : editQuant.getText().toString()));
                                            editPrice.setText(priceStrig);
                                            makeTotal();
                                        } catch (Exception e) {

                                        }
                                    }
                                }

                                @Override
                                public void afterTextChanged(Editable editable) {

                                }
                            });
                            // Mirror of the quantity watcher: it runs only when a quantity exists
                            // and treats an empty unit price as 0, so clearing the price sets the
                            // row to 0.00.
                            editUnitPrice.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                }

                                @Override
                                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                    if ((editQuant.getText().toString().length() + editUnitPrice.getText().toString().length()) > 7) {
                                        new DilaogNoOFDigistExeeded(ReceptActivity.this).show();
                                    }
                                    if (!editQuant.getText().toString().equals("")) {
                                        try {
                                            // A cleared unit price counts as 0, as in makeTotal.
                                            String priceStrig = String.format("%.2f", Double.parseDouble(editUnitPrice.getText().toString().equals("") ? "0" : editUnitPrice.getText().toString()) * Double.parseDouble(editQuant.getText().toString()));
                                            editPrice.setText(priceStrig);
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
                                    // The row must be removed before makeTotal runs, or the
                                    // recomputed subtotal would still count its amount.
                                    layoutParent.removeView(row);
                                    layoutParent.requestLayout();
                                    makeTotal();
                                }
                            });
                            layoutParent.addView(row);
                            layoutParent.requestLayout();
                        }
                    }
                }
        );
        btnAddComments.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // A new comment row is added only when every existing one has text. Its
                        // field is found by the tag toc, which checkCommentsLayout and
                        // getRecordItemReceipt also use, and focus moves to it.
                        if (checkCommentsLayout()) {
                            final LinearLayout row = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_comments, null);
                            layoutComments.addView(row);
                            layoutComments.requestLayout();
                            final ImageView btnDelet = row.findViewById(R.id.btnDeletTOC);
                            EditText editText = row.findViewWithTag("toc");

                            editText.requestFocus();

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
        );
        editRecievedBy.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every keystroke writes the received-by name to Config, which inIT reads back
                // into this field on the next start.
                Config.setRecievedBy(ReceptActivity.this, charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        editTextQuantFirst.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same flow as the added rows, for the first row: a warning on more than seven
                // digits, then the amount once a unit price exists.
                if ((editTextQuantFirst.getText().toString().length() + editUnitPriceFirst.getText().toString().length()) > 7) {
                    new DilaogNoOFDigistExeeded(ReceptActivity.this).show();
                }
                if (!editUnitPriceFirst.getText().toString().equals("")) {
                    try {
                        // A cleared quantity counts as 0, as in makeTotal.
                        String quant = editTextQuantFirst.getText().toString().equals("") ? "0" : editTextQuantFirst.getText().toString();
                        String priceStrig = String.format("%.2f", Double.parseDouble(editUnitPriceFirst.getText().toString()) * Double.parseDouble(quant));
                        editPriceFirst.setText(priceStrig);
                        // The formatted text just written is replaced below: the amount is
                        // evaluated again through generalHelper.eval and cut to two decimals by
                        // roundMyData.
                        Double evalResult;
                        String result;

{
    // For unit price 12.5 and quantity 3 the expression is 12.5*3, eval gives 37.5, and
    // roundMyData keeps 37.5.
    evalResult = generalHelper.eval(String.valueOf(editUnitPriceFirst.getText().toString() + "*" + quant));
    double value = roundMyData(evalResult, 2);
    result = String.valueOf(value);
    // Double.toString switches to E notation from 10^7 up, and the value is then cast to long,
    // dropping its decimals. For 12345678.9 the text 1.23456789E7 becomes 12345678.
    if (result.contains("E") || result.contains("e")) {
        long longVal = (long) value;
        result = String.valueOf(longVal);
    } else
        result = String.valueOf(value);
}
editPriceFirst.setText(String.valueOf(result));
                        makeTotal();
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        editUnitPriceFirst.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Mirror of the first-row quantity watcher, keyed on a non-empty quantity and
                // treating an empty unit price as 0.
                if ((editTextQuantFirst.getText().toString().length() + editUnitPriceFirst.getText().toString().length()) > 7) {
                    new DilaogNoOFDigistExeeded(ReceptActivity.this).show();
                }
                if (!editTextQuantFirst.getText().toString().equals("")) {
                    try {
                        // A cleared unit price counts as 0, as in makeTotal.
                        String unitPrice = editUnitPriceFirst.getText().toString().equals("") ? "0" : editUnitPriceFirst.getText().toString();
                        String priceStrig = String.format("%.2f", Double.parseDouble(unitPrice) * Double.parseDouble(editTextQuantFirst.getText().toString()));
                        editPriceFirst.setText(priceStrig);
                        Double evalResult;
                        String result;

{
    // Uses the defaulted unitPrice, so a cleared price evaluates 0 times the quantity and the row
    // shows 0.0.
    evalResult = generalHelper.eval(String.valueOf(unitPrice + "*" + editTextQuantFirst.getText().toString()));
    double value = roundMyData(evalResult, 2);
    result = String.valueOf(value);
    if (result.contains("E") || result.contains("e")) {
        long longVal = (long) value;
        result = String.valueOf(longVal);
    } else
        result = String.valueOf(value);
}
editPriceFirst.setText(String.valueOf(result));
                        makeTotal();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        /////////////////////// footer price calculation///////////////////////////////////////////
        editExtras.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Extras feed only the final total and balance: final is subtotal plus tax plus
                // extras, cut to two decimals, and balance is final minus received. Subtotal 100,
                // tax 5 and extras 10 give 115.0; with 100 received the balance is 15.0. The
                // received field is left as typed.
                Double fromTotalText = Double.parseDouble(txtTotal.getText().toString());
                Double fromTaxText = Double.parseDouble(txtTaxValue.getText().toString());
                Double extrasValue = 0.0;
                // An empty field or a lone point counts as 0, so typing a leading point does not
                // break the sum.
                if (!editExtras.getText().toString().equals("") && !editExtras.getText().toString().equals(".")) {
                    extrasValue = Double.parseDouble(editExtras.getText().toString());
                } else {
                    extrasValue = 0.0;
                }
                Double totalFinal = roundMyData(fromTotalText + fromTaxText + extrasValue, 2);
                txtTotalFinal.setText(String.valueOf(totalFinal));
                Double recievedFinal = 0.0;
                if (!editRecieved.getText().toString().equals(""))
                    recievedFinal = Double.parseDouble(editRecieved.getText().toString());
                else {
                    recievedFinal = 0.0;
                }
                Double balanceFinal = roundMyData(totalFinal - recievedFinal, 2);
                txtBalanceTotal.setText(String.valueOf(balanceFinal));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        editTaxQuant.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Tax is subtotal / 100 times the percent, cut to two decimals. A subtotal of 200
                // at 7.5 gives 15.0, and with no extras the final total is 215.0.
                Double totaAmount = Double.parseDouble(txtTotal.getText().toString());
                Double percent = 0.0;
                if (!charSequence.toString().equals("") && !charSequence.toString().equals(".")) {
                    percent = Double.parseDouble(editTaxQuant.getText().toString());
                } else {
                    percent = 0.0;
                }
                Double taxValue = totaAmount / 100 * percent;
                taxValue = roundMyData(taxValue, 2);
                Double extrasValue = 0.0;
                if (!editExtras.getText().toString().equals("") && !editExtras.getText().toString().equals(".")) {
                    extrasValue = Double.parseDouble(editExtras.getText().toString());
                } else {
                    extrasValue = 0.0;
                }
                Double totalFinal = roundMyData(generalHelper.eval(String.valueOf(totaAmount + "+" + taxValue + "+" + extrasValue)), 2);
                Double taxFinal = generalHelper.eval(String.valueOf(taxValue + "+0+0"));
                txtTotalFinal.setText(String.valueOf(totalFinal));
                txtTaxValue.setText(String.valueOf(taxFinal));
                // Setting received to the final total fires the received watcher, which writes a
                // balance; the step below then sets the balance to 0.0 directly.
                editRecieved.setText(String.valueOf(totalFinal));
                Double fromRecieved = 0.0;
                if (!editRecieved.getText().toString().equals("")) {
                    fromRecieved = Double.parseDouble(editRecieved.getText().toString());
                } else {
                    fromRecieved = 0.0;
                }

                txtBalanceTotal.setText("0.0");

                // The percent is stored as Double text, so typing 5 saves 5.0, which inIT puts
                // back into this field on the next start.
                Config.setTaxValue(ReceptActivity.this, String.valueOf(percent));

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        editRecieved.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The final total text must parse as a number. Received beyond it shows
                // DialogRecievedExeeded once per activity instance; the balance is still written
                // and goes negative, for example total 215 and received 250 give -35.0.
                Double fromTotal = Double.parseDouble(txtTotalFinal.getText().toString());
                Double fromRecieved = 0.0;
                if (!charSequence.toString().equals("") && !charSequence.toString().equals("."))
                    fromRecieved = Double.parseDouble(charSequence.toString());
                else {
                    fromRecieved = 0.0;
                }
                if (fromRecieved > fromTotal) {
                    if (!greaterDialogShown) {
                        new DialogRecievedExeeded(ReceptActivity.this).show();
                        greaterDialogShown = true;
                    }
                }
                Double balance = generalHelper.eval(String.valueOf(fromTotal + "-" + fromRecieved));
                balance = roundMyData(balance, 2);
                txtBalanceTotal.setText(String.valueOf(balance));


            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        btnGererateReciept.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The button only raises a flag and starts validation;
                        // onValidationSucceeded reads the flag to decide what happens next.
                        shareClicked = true;
                        validator.validate();
                    }
                }
        );
        btnSaveReciept.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        saveClicked = true;
                        // A share that did not go ahead (a failed check or a missing permission)
                        // must not turn this save into a share.
                        shareClicked = false;
                        validator.validate();
                    }
                }
        );
        // The unread count is read once here, so the badge does not change while this screen stays
        // open; tapping the button hides it.
        int unReadCount = dbHelper.getNotificationUnreadCount();
        if (unReadCount > 0) {
            txtNotificationCount.setText(String.valueOf(unReadCount));
            txtNotificationCount.setVisibility(View.VISIBLE);
        } else {
            txtNotificationCount.setVisibility(View.GONE);
        }
        notificationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ReceptActivity.this, ActivityNotifications.class));
                txtNotificationCount.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Marks the header as the target of the pop-up choice and of the crop or pick that follows it.
     */
    public void headerClicked(View view) {

        // Only the last tapped of header and footer is acted on.
        headerClicked = true;
        footerClicked = false;
        showHeadFoodSelectionPopUP(view);


    }

    /**
     * Footer counterpart of headerClicked.
     */
    public void footerClicked(View view) {

        footerClicked = true;
        headerClicked = false;
        showHeadFoodSelectionPopUP(view);


    }

    /**
     * New starts the crop screen, asking for storage permission first; after a grant nothing
     * resumes, so the user chooses again. From saved opens the matching saved-image list with its
     * own request code and clears the flag at once, since that result is matched by request code.
     * For a crop the flags stay set, because onActivityResult routes the crop by flag.
     */
    void showHeadFoodSelectionPopUP(View view) {

        PopupMenu popup = new PopupMenu(ReceptActivity.this, view);
        popup.getMenuInflater().inflate(R.menu.header_footer_selection, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()) {

                    case R.id.btn_new:
                        if (!hasPermissions(ReceptActivity.this, PERMISSIONS)) {
                            ActivityCompat.requestPermissions(ReceptActivity.this, PERMISSIONS, PERMISSION_ALL);
                        } else {
                            CropImage.activity()
                                    .start(ReceptActivity.this);
                        }

                        break;
                    case R.id.btn_from_saved:
                        if (headerClicked) {
                            startActivityForResult(new Intent(ReceptActivity.this, ActivityHeaders.class), REQUEST_CODE_FOR_NOW_HEADER);
                            headerClicked = false;
                        }
                        if (footerClicked) {
                            startActivityForResult(new Intent(ReceptActivity.this, ActivityFooters.class), REQUEST_CODE_FOR_NOW_FOOTER);
                            footerClicked = false;
                        }

                        break;
                }
                return true;
            }
        });
        popup.show();


    }

    void showImagePDFSelectionPopUP(View view) {

        PopupMenu popup = new PopupMenu(ReceptActivity.this, view);
        popup.getMenuInflater().inflate(R.menu.image_pdf_selection, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()) {

                    case R.id.btn_as_image:
                        shareITem("img");
                        break;
                    case R.id.btn_as_pdf:
                        shareITem("pdf");
                        break;
                }
                return true;
            }
        });
        // From API level R (30) on no choice is offered: a PDF is shared straight away and an
        // interstitial is shown. Below that level, the pop-up lets the user pick image or PDF.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            shareITem("pdf");
            addMainController.showIntertecialAdd();
        } else {
            popup.show();
        }

    }


    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // A crop result routes by headerClicked or footerClicked. Setting headerCropped or
        // footerCropped matters because onResume runs after this callback and calls getDefaults,
        // which would otherwise put the stored default image back over the crop.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

            final CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                final Uri resultUri = result.getUri();

                if (headerClicked) {
                    imageHeader.setImageURI(resultUri);
                    headerCropped = true;
                    headerClicked = false;
                    DialogSaveAlso dialogSaveAlso = new DialogSaveAlso(ReceptActivity.this, "reciept", "header");
                    dialogSaveAlso.show();

                    dialogSaveAlso.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            // Only when imageShouldbeSaved is true is the cropped picture copied
                            // into the header directory and listed in the DB; otherwise the crop
                            // stays on screen only.
                            if (imageShouldbeSaved) {
                                Toast.makeText(ReceptActivity.this, "header should saved", Toast.LENGTH_SHORT).show();
                                Bitmap imgX = null;
                                try {
                                    imgX = MediaStore.Images.Media.getBitmap(ReceptActivity.this.getContentResolver(), resultUri);
                                    GeneralHelper generalHelper = new GeneralHelper(ReceptActivity.this);
                                    Random random = new Random();
                                    // The saved name is a random number from 10000 to 10999 plus
                                    // ".jpg", and it is also stored in the DB and defultHeader.
                                    // A number whose file exists is drawn again.
                                    int num;
                                    do {
                                        num = random.nextInt(1000) + 10000;
                                    } while (new File(generalHelper.getHeadertDirectoryName(), num + ".jpg").exists());
                                    String absolutePath = generalHelper.saveHeaderfooterItem(imgX, String.valueOf(num), "header");
                                    // An empty path from saveHeaderfooterItem means nothing was
                                    // written, so no DB entry is added and the current header name
                                    // stays. On success headerForNow keeps the new name through
                                    // the next getDefaults.
                                    if (!absolutePath.equals("")) {
                                        DbHelper dbHelper = new DbHelper(ReceptActivity.this);
                                        ImageItem imageItem = new ImageItem();
                                        imageItem.setImageName(String.valueOf(num) + ".jpg");
                                        imageItem.setImageType("header");
                                        dbHelper.addIMage(imageItem);

                                        defultHeader = String.valueOf(num) + ".jpg";
                                        headerForNow = defultHeader;
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    });
                } else if (footerClicked) {
                    // Footer counterpart of the header branch above, using the footer directory
                    // and the footer type for both the file and the DB entry.
                    imageFooter.setImageURI(resultUri);
                    footerCropped = true;
                    footerClicked = false;
                    DialogSaveAlso dialogSaveAlso = new DialogSaveAlso(ReceptActivity.this, "reciept", "footer");
                    dialogSaveAlso.show();
                    dialogSaveAlso.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            if (imageShouldbeSaved) {
                                Toast.makeText(ReceptActivity.this, " footer should saved", Toast.LENGTH_SHORT).show();
                                Bitmap imgX = null;
                                try {
                                    imgX = MediaStore.Images.Media.getBitmap(ReceptActivity.this.getContentResolver(), resultUri);
                                    GeneralHelper generalHelper = new GeneralHelper(ReceptActivity.this);
                                    Random random = new Random();
                                    int num;
                                    do {
                                        num = random.nextInt(1000) + 10000;
                                    } while (new File(generalHelper.getFooterDirectoryName(), num + ".jpg").exists());
                                    String absolutePath = generalHelper.saveHeaderfooterItem(imgX, String.valueOf(num), "footer");
                                    if (!absolutePath.equals("")) {
                                        DbHelper dbHelper = new DbHelper(ReceptActivity.this);
                                        ImageItem imageItem = new ImageItem();
                                        imageItem.setImageName(String.valueOf(num) + ".jpg");
                                        imageItem.setImageType("footer");
                                        dbHelper.addIMage(imageItem);
                                        defaultFooter = String.valueOf(num) + ".jpg";
                                        footerForNow = defaultFooter;
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // A crop error is read but not shown; the images and flags stay as they were.
                final Exception ex = result.getError();
            }
        } else if (requestCode == REQUEST_CODE_FOR_NOW_HEADER) {
            if (resultCode == RESULT_OK) {
                // The extra holds the picked file's path; removing the directory and slash leaves
                // the file name, so a path ending in /10234.jpg inside the header directory gives
                // 10234.jpg. headerForNow makes getDefaults use that name instead of the stored
                // default.
                String uri = data.getStringExtra("image");
                imageHeader.setImageURI(Uri.parse(uri));
                defultHeader = uri.replace(generalHelper.getHeadertDirectoryName() + "/", "");
                headerForNow = defultHeader;
            }
        } else if (requestCode == REQUEST_CODE_FOR_NOW_FOOTER) {
            if (resultCode == RESULT_OK) {
                // Footer counterpart of the header pick, stripping the footer directory.
                String uri = data.getStringExtra("image");
                imageFooter.setImageURI(Uri.parse(uri));
                defaultFooter = uri.replace(generalHelper.getFooterDirectoryName() + "/", "");
                footerForNow = defaultFooter;
            }
        } else if (requestCode == GeneralHelper.REQUEST_SHARE) {
            // Any result code, a cancelled share included, leads to the review prompt.
            Log.d("share_code_reciept", String.valueOf(resultCode));
            reviewManager.showReviewDialog(ReceptActivity.this);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back closes an open drawer first and leaves the screen only when the drawer is already
        // shut.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * contextFrom is static. It is set by other screens, consumed once here and then cleared:
     * "adapter" (a default was marked in a list) drops the picks and crops made on the form.
     * getDefaults also runs in onResume, so it can run twice.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        // The company name, address and contact lines are re-read from preferences on every
        // return, so changes saved there elsewhere show up here.
        getHeaderFooterCompanyInfo();
        if (contextFrom.equals("adapter")) {
            headerForNow = footerForNow = "";
            headerCropped = footerCropped = false;
            getDefaults();
        }
        contextFrom = "";
    }

    @Override
    protected void onResume() {
        super.onResume();
        getDefaults();
    }

    void getHeaderFooterCompanyInfo() {
        HashMap<String, String> headerMap = PrefernceHeleper.getCompanyHeaderInfo(ReceptActivity.this);
        HashMap<String, String> footerMap = PrefernceHeleper.getCompanyFooterInfo(ReceptActivity.this);
        boolean showHeaderItem = PrefernceHeleper.getShowCompnyHeaderInfo(ReceptActivity.this);
        boolean showFooterItem = PrefernceHeleper.getShowCompnyFooterInfo(ReceptActivity.this);

        // Two preference switches decide whether the stored company lines are shown: the header
        // switch covers name and short address, the footer switch covers contact, email and full
        // address.
        if (showHeaderItem) {
            txtMyCompanyName.setText(headerMap.get("company_name"));
            txtMyCompanyShortAdd.setText(headerMap.get("company_short_address"));
        } else {
            txtMyCompanyName.setText(headerMap.get(""));
            txtMyCompanyShortAdd.setText(headerMap.get(""));
        }
        if (showFooterItem) {
            txtMyCompanyContact.setText(footerMap.get("contact"));
            txtMyCompanyEmail.setText(footerMap.get("email"));
            txtMyCompanyFullAdd.setText(footerMap.get("full_address"));
        } else {
            txtMyCompanyContact.setText(footerMap.get(""));
            txtMyCompanyEmail.setText(footerMap.get(""));
            txtMyCompanyFullAdd.setText(footerMap.get(""));
        }

    }

    /**
     * Loads the default header and footer file names from the DB by their saved ids (a name
     * picked from the saved lists comes first) and shows them. A missing file falls back to the
     * bundled image and shows one combined warning.
     */
    void getDefaults() {
        String defaultHeaderSavedID = Config.getDefaultHeaderID(ReceptActivity.this);
        String defaultFooterSavedID = Config.getDefaultFooterID(ReceptActivity.this);
        DbHelper dbHelper = new DbHelper(ReceptActivity.this);
        // A name held in headerForNow or footerForNow wins over the DB lookup by saved ID.
        defultHeader = headerForNow.equals("") ? dbHelper.getdefaultImage(defaultHeaderSavedID) : headerForNow;
        defaultFooter = footerForNow.equals("") ? dbHelper.getdefaultImage(defaultFooterSavedID) : footerForNow;
        boolean getErrorMsg = false;
        boolean headerErrorMsg = false;
        boolean footerErrorMsg = false;
        GeneralHelper generalHelper2 = new GeneralHelper(ReceptActivity.this);
        // An empty name skips this step and leaves the current picture, and a cropped picture is
        // also left in place.
        if (!defultHeader.equals("") && !headerCropped) {
            String filePath = generalHelper2.getHeadertDirectoryName() + "/" + defultHeader;
            File imgFile = new File(filePath);
            if (!imgFile.exists())

            {
                imageHeader.setImageResource(R.drawable.default_header);
                getErrorMsg = true;
                headerErrorMsg = true;
            } else

            {
                // With the show-image setting off the bundled picture is shown even though the
                // file exists, and no warning is raised.
                boolean shouldShowItem = Config.getShowImageOnHeader(ReceptActivity.this);
                if (shouldShowItem) {
                    imageHeader.setImageURI(Uri.fromFile(imgFile));
                } else {
                    imageHeader.setImageResource(R.drawable.default_header);
                }
            }

        }
        if (!defaultFooter.equals("") && !footerCropped) {
            String filePath = generalHelper2.getFooterDirectoryName() + "/" + defaultFooter;
            File imgFile = new File(filePath);
            if (!imgFile.exists()) {
                imageFooter.setImageResource(R.drawable.defualt_footer);
                getErrorMsg = true;
                footerErrorMsg = true;
            } else {
                boolean shouldShowItem = Config.getShowImageOnFooter(ReceptActivity.this);
                if (shouldShowItem) {
                    imageFooter.setImageURI(Uri.fromFile(imgFile));
                } else {
                    imageFooter.setImageResource(R.drawable.defualt_footer);
                }
            }

        }
        if (getErrorMsg) {
            String message = "";

            // One dialog covers both images: the message names header, footer or both by the two
            // flags.
            if (headerErrorMsg && footerErrorMsg) {
                message = "It seems your default header and footer are not available in the storage";

            } else if (headerErrorMsg && !footerErrorMsg) {
                message = "It seems your default header is not available in the storage";

            } else if (!headerErrorMsg && footerErrorMsg) {
                message = "It seems your default footer is not available in the storage";

            }

            new DialogHeaderFooterNotFound(ReceptActivity.this, message).show();
        }
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        if (id == R.id.nav_company_info) {
            Intent intent = new Intent(ReceptActivity.this, CompanyInfoActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_camera) {
            Intent intent = new Intent(ReceptActivity.this, ContactsAcitivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_gallery) {
            // Sent items need storage permission. The interstitial is shown before the check, and
            // when the permission is missing only the request is made, so the list opens on a
            // later tap.
            addMainController.showIntertecialAdd();
            if (!hasPermissions(ReceptActivity.this, PERMISSIONS)) {
                ActivityCompat.requestPermissions(ReceptActivity.this, PERMISSIONS, PERMISSION_ALL);
            } else {

                Intent intent = new Intent(ReceptActivity.this, ActviitySentItems.class);
                startActivity(intent);
            }

        } else if (id == R.id.nav_change_language) {
            // The dialog cannot be dismissed without a choice; the chosen locale is applied and a
            // fresh ReceptActivity is started while this one finishes, so the layout is inflated
            // again in that language.
            ChooseLanguageDialog chooseLanguageDialog = new ChooseLanguageDialog(ReceptActivity.this, new LanguageSelecListener() {
                @Override
                public void selectedLanguage(String country) {
                    LanguageHelper.setLocale(country, ReceptActivity.this);
                    Intent intent = new Intent(ReceptActivity.this, ReceptActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
            chooseLanguageDialog.setCancelable(false);
            chooseLanguageDialog.show();

        } else if (id == R.id.nav_slideshow) {
            addMainController.showIntertecialAdd();
            startActivity(new Intent(ReceptActivity.this, HistoryfirstAcitivity.class));


        } else if (id == R.id.nav_manage) {
            startActivity(new Intent(ReceptActivity.this, HeadersFootersActivity.class));

        } else if (id == R.id.nav_share) {
            // Sends a fixed invitation text with a link through the system chooser.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Hi, I am using this awesome application for creating quotations and invoices. Kidly do have a look it through. \nhttps://play.google.com/store/apps/details?id=com.cybevik.quotationmaker");
            sendIntent.setType("text/plain");

            startActivity(Intent.createChooser(sendIntent, "Share URL"));


        } else if (id == R.id.nav_rate_us) {
            Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.cybevik.quotationmaker"));
            startActivity(viewIntent);

        } else if (id == R.id.nav_contact_us) {
            // Opens a mail composer through a chooser, with placeholder subject and body and a
            // fixed recipient.
            String[] TO = {"support@mail.example"};
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", "", null));

            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Body");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
            startActivity(Intent.createChooser(emailIntent, "Send email..."));
        } else if (id == R.id.nav_find_us) {
            Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=7863746206214222054"));
            startActivity(viewIntent);

        } else if (id == R.id.nav_how_to) {
            startActivity(new Intent(ReceptActivity.this, HowToActivity.class));

        }

        // Every item, handled or not, closes the drawer, and returning true marks it as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Validation runs for both share and save, and the flag set by the button decides which runs.
     * A flag stays true if the row or comment check fails; the save button clears shareClicked, so
     * a later save press still saves.
     */
    @Override
    public void onValidationSucceeded() {

        if (shareClicked) {
            // When storage permission is missing only the request is made, and shareClicked stays
            // true.
            if (!hasPermissions(ReceptActivity.this, PERMISSIONS)) {
                ActivityCompat.requestPermissions(ReceptActivity.this, PERMISSIONS, PERMISSION_ALL);
            } else if (checkTextViews() && checkCommentsLayout()) {
                showImagePDFSelectionPopUP(btnGererateReciept);
                shareClicked = false;
            }
        } else if (saveClicked) {
            if (checkTextViews() && checkCommentsLayout()) {
                saveItem();
                saveClicked = false;
            }
        }

    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Each failing field gets its collated message and the empty background; the share or save
        // flag is left as it was.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);

            // Display error messages
            if (view instanceof EditText) {
                EditText editText = (EditText) view;
                editText.setError(message);
                editText.setBackground(getResources().getDrawable(R.drawable.edit_background_empty));
            } else {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // The picker's month is zero-based, hence month + 1; no padding is added, so day 5 of
        // March gives 5/3 followed by the year.
        editDate.setText(String.valueOf(dayOfMonth) + "/" + String.valueOf(month + 1) + "/" + String.valueOf(year));
    }

    boolean checkTextViews() {
        // Child 0 is skipped and each later child must be a TableRow. Within a row, j runs from 1
        // while j < count - 2: with the five columns getRecordItemReceipt reads, that is columns 1
        // and 2, the quantity and unit price that makeTotal also reads. The first empty or
        // lone-point field gets an error and stops the scan.
        for (int i = 1; i < layoutParent.getChildCount(); i++) {
            TableRow tableRow = (TableRow) layoutParent.getChildAt(i);
            for (int j = 1; j < tableRow.getChildCount(); j++) {
                if (j < tableRow.getChildCount() - 2) {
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

    boolean checkCommentsLayout() {

        // Each comment row's toc field must hold text; the first empty one gets an error and false
        // is returned. With no comments the loop does not run and the result is true.
        for (int i = 0; i < layoutComments.getChildCount(); i++) {
            if (layoutComments.getChildCount() != 0) {
                LinearLayout linearLayout = (LinearLayout) layoutComments.getChildAt(i);
                EditText editText = linearLayout.findViewWithTag("toc");
                if (editText.getText().toString().equals("")) {
                    editText.setError("Should not be empty");
                    return false;
                }
            }
        }
        return true;
    }

    void makeTotal() {
        // The subtotal restarts at 0.0 and each TableRow from child 1 adds quantity times unit
        // price, where empty text or a lone point counts as 0. Tax, final total and received are
        // rewritten inside the loop, so after the last row they hold the full figures. With no
        // child past index 0 nothing is written.
        amountTotal = 0.0;
        for (int i = 1; i < layoutParent.getChildCount(); i++) {
            TableRow row = (TableRow) layoutParent.getChildAt(i);
            try {
                Double amountQuant, priceUnit;
                EditText quant = ((EditText) row.getChildAt(1));
                EditText unitPrice = ((EditText) row.getChildAt(2));
                if (!quant.getText().toString().equals("") && !quant.getText().toString().equals(".")) {
                    amountQuant = Double.parseDouble(quant.getText().toString());
                } else {
                    amountQuant = 0.0;
                }
                if (!unitPrice.getText().toString().equals("") && !unitPrice.getText().toString().equals(".")) {
                    priceUnit = Double.parseDouble(unitPrice.getText().toString());
                } else {
                    priceUnit = 0.0;
                }


                Double priceTotal = amountQuant * priceUnit;
                // The running sum is evaluated as text, for example 0.0+20.0 and then 20.0+15.0,
                // giving 35.0 for rows of 2 times 10 and 3 times 5.
                amountTotal = generalHelper.eval(String.valueOf(amountTotal + "+" + priceTotal));
                txtTotal.setText(String.valueOf(amountTotal));
                //////////////// tax getting//////////////////////////////////////
                Double percentaged;
                if (!editTaxQuant.getText().toString().equals("") && !editTaxQuant.getText().toString().equals(".")) {
                    percentaged = Double.parseDouble(editTaxQuant.getText().toString());
                } else {
                    percentaged = 0.0;
                }
                // At 10 percent the 35.0 subtotal gives a tax of 3.5, shown as 3.50; the US locale
                // keeps the decimal sign a point.
                Double taxAmount = amountTotal / 100 * percentaged;
                taxAmount = roundMyData(taxAmount, 2);
                String tax = String.format(Locale.US, "%.2f", generalHelper.eval(String.valueOf(taxAmount + "+0")));
                txtTaxValue.setText(tax);
                Double othersAmount = 0.0;
                if (!editExtras.getText().toString().equals("") && !editExtras.getText().toString().equals(".")) {
                    othersAmount = Double.parseDouble(editExtras.getText().toString());
                } else {
                    othersAmount = 0.0;
                }
                Double
                        totalFinal = generalHelper.eval(String.valueOf(amountTotal + "+" + taxAmount + "+" + othersAmount));
                totalFinal = roundMyData(totalFinal, 2);
                txtTotalFinal.setText(String.valueOf(totalFinal));
                txtTotalFinal.setText(String.valueOf(totalFinal));
                editRecieved.setText(String.valueOf(totalFinal));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * The view must already be laid out with a nonzero size, since Bitmap.createBitmap rejects a
     * width or height of 0.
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
            //does not have background drawable, then draw color to canvas by color white
            canvas.drawColor(Color.WHITE);
        // draw the view on the canvas
        view.draw(canvas);
        //return the bitmap
        return returnedBitmap;
    }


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
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }
    }


    /**
     * Prepares the receipt view for an image capture. It removes input backgrounds, add buttons,
     * delete icons and empty optional fields. showLayout restores them once the image is written.
     */
    void hideLayout() {

        editSerial.setBackground(null);
        editDate.setBackground(null);
        editCompny.setBackground(null);
        editAddress.setBackground(null);
        editContact.setBackground(null);
        btnAddComments.setVisibility(View.GONE);
        btnPlusITem.setVisibility(View.GONE);
        // Starts at child 2: child 1 is the first row, whose amount getRecordItemReceipt reads as
        // a plain TextView, and the rows from 2 on are the inflated ones with a delete icon.
        for (int i = 2; i < layoutParent.getChildCount(); i++) {

            if (layoutParent.getChildCount() > 1) {
                TableRow row = (TableRow) layoutParent.getChildAt(i);
                ImageView imageButton = row.findViewById(R.id.btnDeletTableRow);
                imageButton.setVisibility(View.GONE);
            }
        }
        for (int i = 0; i < layoutComments.getChildCount(); i++) {
            LinearLayout row = (LinearLayout) layoutComments.getChildAt(i);
            ImageView imageButton = row.findViewById(R.id.btnDeletTOC);
            imageButton.setVisibility(View.GONE);
        }

        // Empty optional fields are hidden so the captured image shows no blank lines; showLayout
        // makes them visible again whatever their text.
        if (editContact.getText().toString().equals("")) {
            editContact.setVisibility(View.GONE);
        }
        if (editAddress.getText().toString().equals("")) {
            editAddress.setVisibility(View.GONE);
        }
        if (editRecievedBy.getText().toString().equals("")) {
            layoutRecievedBy.setVisibility(View.GONE);
        }
        if (layoutComments.getChildCount() == 0) {
            txtVcomments.setVisibility(View.GONE);
        }

    }

    /**
     * Undoes hideLayout: the backgrounds as CustomTextWatcher and the layout set them, and the
     * add buttons, delete icons and optional fields shown again.
     */
    void showLayout() {
        for (EditText editText : new EditText[]{editSerial, editCompny, editAddress}) {
            // Calling afterTextChanged directly restores the empty or normal background from the
            // current text; the contact field gets the normal background without that check.
            new CustomTextWatcher(editText).afterTextChanged(editText.getText());
        }
        editContact.setBackground(getResources().getDrawable(R.drawable.edit_background_normal));
        btnAddComments.setVisibility(View.VISIBLE);
        btnPlusITem.setVisibility(View.VISIBLE);
        for (int i = 2; i < layoutParent.getChildCount(); i++) {
            TableRow row = (TableRow) layoutParent.getChildAt(i);
            row.findViewById(R.id.btnDeletTableRow).setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < layoutComments.getChildCount(); i++) {
            LinearLayout row = (LinearLayout) layoutComments.getChildAt(i);
            row.findViewById(R.id.btnDeletTOC).setVisibility(View.VISIBLE);
        }
        editContact.setVisibility(View.VISIBLE);
        editAddress.setVisibility(View.VISIBLE);
        layoutRecievedBy.setVisibility(View.VISIBLE);
        txtVcomments.setVisibility(View.VISIBLE);
    }

    void shareITem(final String sendType) {
        addMainController.showIntertecialAdd();
        // Only the image path hides the editing controls before capture; the PDF path draws from
        // the record data and the header and footer bitmaps instead.
        if (sendType.equals("img")) {
            hideLayout();
            layoutReciept.requestLayout();
        }
        progressBar.setVisibility(View.VISIBLE);
        // The capture waits two seconds on the main thread, giving the hidden views a layout pass
        // first; onTick does nothing and onFinish does the work.
        new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                GeneralHelper generalHelper = new GeneralHelper(ReceptActivity.this);
                Random random = new Random();
                // The file name is a random number from 10000 to 10999, drawn again while the sent
                // items already hold that file.
                int num;
                do {
                    num = random.nextInt(1000) + 10000;
                } while (new File(generalHelper.getSentItemsDirectoryName(), num + (sendType.equals("pdf") ? ".pdf" : ".jpg")).exists());

                // The PDF path starts no share intent here and leaves the form as it is;
                // savePdfFileRecept receives the record, both bitmaps and this activity.
                if (sendType.equals("pdf")) {
                    Bitmap headerBitmap = getBitmapFromView(layoutHeaderParent);
                    Bitmap footerBitmap = getBitmapFromView(footerLayoutParent);
                    generalHelper.savePdfFileRecept(String.valueOf(num), getRecordItemReceipt(), headerBitmap, footerBitmap, ReceptActivity.this);
                } else {
                    // The whole receipt layout is captured and saved, and only then is showLayout
                    // called, so the editing controls never reach the image. The file is shared
                    // through the FileProvider authority with a read grant.
                    Bitmap bitmap = getBitmapFromView(layoutReciept);
                    String filePath = generalHelper.saveImage(bitmap, String.valueOf(num), sendType);
                    showLayout();
                    Uri auriFile = FileProvider.getUriForFile(ReceptActivity.this, "com.cybevik.quotationmaker.fileprovider", new File(filePath));
                    if (auriFile != null && sendType.equals("img")) {
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        String mime = getContentResolver().getType(auriFile);
                        shareIntent.setDataAndType(auriFile, mime);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, auriFile);
                        startActivity(Intent.createChooser(shareIntent, "Share Image"));
                    }
                }


                // Hidden on both paths once the work in onFinish is done.
                progressBar.setVisibility(View.GONE);
            }
        }.start();

    }

    /**
     * Cuts to the given places by floor, not by rounding: 2.678 with two places becomes 267.8,
     * then 267.0, then 2.67. Floor moves negative values down, so -1.234 gives -1.24. The scale is
     * a float, exact for small powers of ten such as 100.
     */
    public static double roundMyData(double value, int places) {
        double result = value;
        float p = (float) Math.pow(10, places);
        result = result * p;
        // Binary sums and products can land just under a whole number, for example 1.15 * 100 =
        // 114.99999999999999: a margin far below a cent keeps the floor from losing that cent.
        double tmp = Math.floor(result + 1e-6);
        // Prints the scaled value to standard output on every call.
        System.out.println("~~~~~~tmp~~~~~" + tmp);
        result = tmp / p;
        return result;
    }

    /**
     * The record key is a random number from 1000 to 10000, from 9001 choices. A number already
     * in the "reciepts" Paper book is drawn again, so no earlier receipt is overwritten.
     */
    void saveItem() {
        addMainController.showIntertecialAdd();
        Random rand = new Random();
        int recieptNumber;
        do {
            recieptNumber = 1000 + rand.nextInt(9001);
        } while (Paper.book("reciepts").contains(String.valueOf(recieptNumber)));
        // The record is built from the form only after a free key is found, and the key is copied
        // into the record's own ID as well.
        RecordItemReciept recordItemReciept = getRecordItemReceipt();
        recordItemReciept.setRecordID(String.valueOf(recieptNumber));
        Paper.book("reciepts").write(String.valueOf(recieptNumber), recordItemReciept);
        Toast toast = Toast.makeText(ReceptActivity.this, "Saved Successfully", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        HistoryfirstAcitivity.contextFrom = "reciept";
        // The history screen opens after the write, with its static contextFrom set to reciept
        // first.
        startActivity(new Intent(ReceptActivity.this, HistoryfirstAcitivity.class));
    }

    RecordItemReciept getRecordItemReceipt() {
        // Copies the form's current texts into a new record; totals are stored as the text on
        // screen, not recomputed.
        RecordItemReciept recordItemReciept = new RecordItemReciept();
        recordItemReciept.setDate(editDate.getText().toString());
        recordItemReciept.setSerialNo(editSerial.getText().toString());
        recordItemReciept.setBillTo(editCompny.getText().toString());
        recordItemReciept.setAddress(editAddress.getText().toString());
        recordItemReciept.setHeaderID(defultHeader);
        recordItemReciept.setFooterID(defaultFooter);
        recordItemReciept.setContact(editContact.getText().toString());
        recordItemReciept.setSubTotal(txtTotal.getText().toString());
        recordItemReciept.setPercentValue(editTaxQuant.getText().toString());
        recordItemReciept.setTaxAmount(txtTaxValue.getText().toString());
        recordItemReciept.setExtrasValue(editExtras.getText().toString());
        recordItemReciept.setTotalFinal(txtTotalFinal.getText().toString());
        recordItemReciept.setRecievedTotal(editRecieved.getText().toString());
        recordItemReciept.setBalanceAmount(txtBalanceTotal.getText().toString());
        recordItemReciept.setRecievedby(editRecievedBy.getText().toString());
        recordItemReciept.setCurruncy(txtCurruncy.getText().toString());
        // Payment types in the order cash, card, bank: a checked cash or card box gives 1, a
        // checked bank box gives 2, and an unchecked box 0. Cash and bank checked give 1, 0, 2.
        String cashTypeArray[] = new String[3];
        if (checkCash.isChecked()) {
            cashTypeArray[0] = "1";
        } else {
            cashTypeArray[0] = "0";
        }
        if (checkCard.isChecked()) {
            cashTypeArray[1] = "1";
        } else {
            cashTypeArray[1] = "0";
        }

        if (chechkBank.isChecked()) {
            cashTypeArray[2] = "2";
        } else {
            cashTypeArray[2] = "0";
        }

        recordItemReciept.setCashType(cashTypeArray);

        // Each item row from child 1 gives five strings. Column 3 is a Spinner stored as its
        // selected index; column 4 of an added row is a FrameLayout whose editPrice_row holds the
        // amount, while the first row's column 4 is read directly as text. A lone point is stored
        // as an empty string.
        for (int i = 1; i < layoutParent.getChildCount(); i++) {
            TableRow tableRow = (TableRow) layoutParent.getChildAt(i);
            String[] itemdata = new String[5];
            for (int j = 0; j < 5; j++) {
                if (j == 3) {
                    Spinner spinner = (Spinner) tableRow.getChildAt(j);
                    itemdata[j] = String.valueOf(spinner.getSelectedItemPosition());
                } else if (j == 4 && i != 1) {
                    FrameLayout mainLayout = (FrameLayout) tableRow.getChildAt(j);
                    String valuee = ((EditText) mainLayout.findViewById(R.id.editPrice_row)).getText().toString();
                    if (valuee.equals(".")) {
                        valuee = "";
                    }
                    itemdata[j] = valuee;
                } else {
                    String value = ((TextView) tableRow.getChildAt(j)).getText().toString();
                    if (value.equals(".")) {
                        value = "";
                    }

                    itemdata[j] = value;

                }

            }
            recordItemReciept.itemsArray.add(itemdata);
        }
        // Comments are kept in screen order, read from each row's toc field.
        if (layoutComments.getChildCount() > 0) {
            for (int i = 0; i < layoutComments.getChildCount(); i++) {
                LinearLayout linearLayout = (LinearLayout) layoutComments.getChildAt(i);
                EditText editText = linearLayout.findViewWithTag("toc");
                String commentTXt = editText.getText().toString();
                recordItemReciept.commentsArray.add(commentTXt);
            }
        }
        return recordItemReciept;
    }


    /**
     * Request code 1 is the value handled in onRequestPermissionsResult; every request in this
     * class uses this same single permission list.
     */
    int PERMISSION_ALL = 1;
    String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    /**
     * True when every listed permission is granted; a null context or list skips the check and
     * also returns true.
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
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                // A grant does nothing further, so the action that asked for it must be tapped
                // again. On a denial a warning offers to ask again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    new DialogWarning(ReceptActivity.this, "If you Deny permissions the app will not be able store items on this device \n\nPlease allow the permissons to work it properly", new DialogWarningListener() {
                        @Override
                        public void onOkPressed() {
                            ActivityCompat.requestPermissions(ReceptActivity.this, PERMISSIONS, PERMISSION_ALL);
                        }

                        @Override
                        public void onCancelPressed() {

                        }
                    }).show();
                    // When no rationale is to be shown after a denial, a second warning offers
                    // this app's settings page; in that case both warnings are shown.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(ReceptActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        new DialogWarning(ReceptActivity.this, "If you Deny permissions the app will not be able store items on this device \n\nPlease allow the permissons to work it properly", new DialogWarningListener() {
                            @Override
                            public void onOkPressed() {
                                Intent i = new Intent();
                                i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                i.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivity(i);
                            }

                            @Override
                            public void onCancelPressed() {

                            }
                        }).show();
                    }
                }
                return;
            }
        }
    }

    /**
     * Used for the header fields and the first row, and again by showLayout. Fields are matched by
     * reference; both groups behave the same, showing the empty background for no text and the
     * normal one otherwise. Any other field is left unchanged.
     */
    public class CustomTextWatcher implements TextWatcher {
        private EditText editText;


        public CustomTextWatcher(EditText editText) {
            super();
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
            if (editText.equals(editCompny) || editText.equals(editAddress)) {

                if (s.toString().equals("")) {
                    editText.setBackground(getResources().getDrawable(R.drawable.edit_background_empty));
                } else {
                    editText.setBackground(getResources().getDrawable(R.drawable.edit_background_normal));
                }


            } else if (editText.equals(editSerial) || editText.equals(editDesFirst) || editText.equals(editUnitPriceFirst) || editText.equals(editTextQuantFirst)) {

                if (s.toString().equals("")) {
                    editText.setBackground(getResources().getDrawable(R.drawable.edit_background_empty));

                } else {
                    editText.setBackground(getResources().getDrawable(R.drawable.edit_background_normal));

                }
            }

        }
    }

    /**
     * Limits the digits after the first point or comma already in the text; returning null keeps
     * the typed text and an empty string drops it. With two digits, 12.5 has its separator at 2
     * and 4 - 2 = 2, so one more digit is allowed; in 12.55, 5 - 2 = 3 > 2 and input after the
     * separator is dropped. A second separator typed alone is dropped, and text placed before the
     * separator is allowed.
     */
    public class DecimalDigitsInputFilter implements InputFilter {
        private final int decimalDigits;

        /**
         * Constructor.
         *
         * @param decimalDigits maximum decimal digits
         */
        public DecimalDigitsInputFilter(int decimalDigits) {
            this.decimalDigits = decimalDigits;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            int dotPos = -1;
            int len = dest.length();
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
                    return "";
                }
                // if the text is entered before the dot
                if (dend <= dotPos) {
                    return null;
                }
                if (len - dotPos > decimalDigits) {
                    return "";
                }
            }

            return null;
        }
    }

}
