/*
 * Drives the quotation editing screen. It builds a form with header and footer images, customer
 * details, a table of item rows, terms and comments. When abutoCalOpen is on, it keeps a running
 * total. The form is either written as a record into a Paper book or rendered to an image or PDF
 * for sharing. onCreate restores the language and the abutoCalOpen flag, then inIT binds the views
 * and setListeners wires the controls. onResume and onPostResume reload the default header, footer
 * and company texts whenever the screen returns. Save and share pass through the Saripaar
 * validator when abutoCalOpen is set, and otherwise act directly.
 */
package com.cybevik.quotationmaker;

import android.Manifest;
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
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.cybevik.quotationmaker.Activites.ActivityFooters;
import com.cybevik.quotationmaker.Activites.ActivityHeaders;
import com.cybevik.quotationmaker.Activites.ActviitySentItems;
import com.cybevik.quotationmaker.Activites.CompanyInfoActivity;
import com.cybevik.quotationmaker.Activites.HeadersFootersActivity;
import com.cybevik.quotationmaker.Activites.HistoryfirstAcitivity;
import com.cybevik.quotationmaker.Activites.HowToActivity;
import com.cybevik.quotationmaker.Activites.ReceptActivity;
import com.cybevik.quotationmaker.Add_Controllers.AddMainController;
import com.cybevik.quotationmaker.Dialogs.DialogAutoValidListener;
import com.cybevik.quotationmaker.Dialogs.DialogAutoValidation;
import com.cybevik.quotationmaker.Dialogs.DialogHeaderFooterNotFound;
import com.cybevik.quotationmaker.Dialogs.DialogSaveAlso;
import com.cybevik.quotationmaker.Dialogs.DialogWarning.DialogWarning;
import com.cybevik.quotationmaker.Dialogs.DialogWarning.DialogWarningListener;
import com.cybevik.quotationmaker.Dialogs.DilaogNoOFDigistExeeded;
import com.cybevik.quotationmaker.LanguageWork.ChooseLanguageDialog;
import com.cybevik.quotationmaker.LanguageWork.LanguageHelper;
import com.cybevik.quotationmaker.LanguageWork.LanguageSelecListener;
import com.cybevik.quotationmaker.Models.ImageItem;
import com.cybevik.quotationmaker.Models.RecordItemQuotations;
import com.cybevik.quotationmaker.Phone_Directory.ContactsAcitivity;
import com.cybevik.quotationmaker.notifications.ActivityNotifications;
import com.cybevik.quotationmaker.playstore_reviews.ReviewManager;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Acts as its own listener for three callback sources: the navigation drawer menu, the Saripaar
 * Validator (success and failure), and the date picker dialog opened from the date field.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, Validator.ValidationListener,
        DatePickerDialog.OnDateSetListener {

    private FirebaseAnalytics mFirebaseAnalytics;
    Toolbar toolbar;
    ActionBarDrawerToggle toggle;
    DrawerLayout drawer;
    NavigationView navigationView;
    SwitchCompat switchAutoValidation;
    EditText editSerial, editCompny, editAddress, editTotalAmount, editDearSir, editDescription, editThanks;
    Validator validator;
    DbHelper dbHelper;
    TextView editDate, btnPlusITem, btnPlusTOC, txtCurruncy, txtVto, txtVcomments, btnAddComments, editPriceFirst;
    Spinner spinnerUnitType, spinner;
    TextView txtNotificationCount;
    LinearLayout layoutTOC, layoutComments, layoutQUotaion;
    TableLayout layoutParent;
    RelativeLayout notificationButton;
    /**
     * Read once per return in onPostResume, which runs getDefaults a second time when the value is
     * "adapter" (a default was marked in the header or footer list), dropping the picks and crops
     * made on the form, and then resets it to "" so the extra reload happens once per assignment.
     */
    public static String contextFrom = "";
    String[] curruncyArray;
    /**
     * Rebuilt from zero on every makeTotal call by summing quantity × unit price over all item
     * rows. The saved record takes its total from the editTotalAmount text, not from this field.
     */
    double amountTotal = 0;
    /**
     * The two request codes, 123 and 1234, let onActivityResult tell a header picked from the
     * saved list apart from a footer picked from that list. cuurntItemNo starts at 1 for the fixed
     * first row and is incremented each time a row is added.
     */
    int cuurntItemNo = 1, REQUEST_CODE_FOR_NOW_HEADER = 123, REQUEST_CODE_FOR_NOW_FOOTER = 1234;
    /**
     * Hold image file names rather than full paths. getDefaults fills them from the database
     * default IDs (or the names picked from the saved lists), and a freshly cropped and saved
     * header or footer replaces them.
     * getRecordItemQuoation copies them into the record.
     */
    String defaultFooter = "", defultHeader, dateToday = "";
    /**
     * Record which button started a validation run, because the Saripaar success callback receives
     * no hint of its caller. Each flag is cleared once its action has run, and a save tap clears
     * shareClicked too.
     */
    boolean shareClicked = false, saveClicked = false;
    GeneralHelper generalHelper;
    ImageView imageHeader, imageFooter, btnSaveQuotation, btnGenerateQuotaion, btnEditHeader, btnEditFooter;
    /**
     * Names picked through "From saved"; while set, getDefaults keeps them instead of the defaults.
     */
    public static String headerForNow = "", footerForNow = "";
    /**
     * Set while the form shows a picture cropped on it; getDefaults then leaves that image in place.
     */
    boolean headerCropped, footerCropped;
    /**
     * Request code 1 is the value the switch in onRequestPermissionsResult handles. The array
     * holds the single storage permission checked before cropping, sharing and opening sent items.
     */
    int PERMISSION_ALL = 1;
    String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Only read in this class, inside the dismiss listeners of the save dialog shown after
     * cropping; when true the cropped bitmap is also stored as a reusable header or footer.
     */
    public static boolean imageShouldbeSaved;
    FrameLayout layoutHeaderParent, footerLayoutParent;
    TextView txtMyCompanyName, txtMyCompanyShortAdd, txtMyCompanyContact, txtMyCompanyFullAdd, txtMyCompanyEmail;
    ProgressBar progressBar;
    /**
     * Mark whether the header or the footer popup was opened, so the crop result and the
     * saved-image picker know which image to replace. headerClicked has no initializer and starts
     * false as a Java default.
     */
    boolean headerClicked, footerClicked = false;
    /**
     * Only these four annotated fields are checked by validator.validate(). Rows, terms and
     * comments added at runtime are checked separately by checkTextViews, checkTOCs and
     * checkCommentsLayout in onValidationSucceeded.
     */
    @NotEmpty
    @Length(max = 200, min = 2)
    EditText editSubject;

    @NotEmpty
    @Length(max = 130, min = 2)
    EditText editDesFirst;

    @NotEmpty
    @Length(max = 30, min = 1)
    EditText editTextQuantFirst;

    @NotEmpty
    @Length(max = 30, min = 1)
    EditText editUnitPriceFirst;
    /**
     * Suppresses the confirmation dialog while the switch is changed from code. It starts true so
     * the setChecked(false) in onCreate does not pop a dialog, and onCreate sets it false once
     * setup ends.
     */
    private boolean autoDialogShowed = true;

    public String addValue = "";
    AddMainController addMainController;
    /**
     * Static copy of the saved auto-validation preference. It gates live price calculation, the
     * digit warning, and whether save and share go through the validator.
     */
    private static boolean abutoCalOpen;
    LinearLayout addLayout,appAddLayot;
    ReviewManager reviewManager;
    /**
     * Paper.init must run before any Paper.book call in saveItem. The saved locale is applied
     * before setContentView so the layout is inflated after the language change.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reviewManager = new ReviewManager(this);
        GeneralHelper.subscribeToNotificationTopic(this);
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Paper.init(this);
        String selectedLangauge = PrefernceHeleper.getDefaultLanunge(this);
        if (!selectedLangauge.equals("")) {
            LanguageHelper.setLocale(selectedLangauge, this);

        }
        abutoCalOpen = PrefernceHeleper.getAutoValidation(this);
        setContentView(R.layout.activity_main);
        addMainController= new AddMainController(this);
        addLayout=findViewById(R.id.addLayout);
        addMainController.showBannerAdd(addLayout);
        generalHelper = new GeneralHelper(this);
        dbHelper = new DbHelper(this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        validator = new Validator(this);
        validator.setValidationListener(this);
        // Produces today's date with day and month zero-padded to two digits and a four-digit
        // year, e.g. day 5 of month 3 becomes "05/03/" followed by the year. The value is shown in
        // editDate by inIT.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Calendar cal = Calendar.getInstance();
        Date date = cal.getTime();
        dateToday = simpleDateFormat.format(date);

        // Loaded before inIT because inIT indexes this array with the saved currency index to set
        // the currency label.
        curruncyArray = GeneralHelper.getCurruncyList();

        inIT();
        setListeners();

        // With the preference off, the total becomes hand-editable and the switch is unchecked.
        // autoDialogShowed is still true here, so the switch listener attached in setListeners
        // builds its dialog but does not show it.
        if (!abutoCalOpen) {
            editTotalAmount.setEnabled(true);
            switchAutoValidation.setChecked(false);
        }

        // From this point on, user toggles of the switch show the confirmation dialog.
        autoDialogShowed = false;

    }


    /**
     * Binds every view, sets up the drawer and its toggle, and fills the quotation-type and unit
     * spinners. It must run before setListeners, which attaches listeners to the fields bound
     * here.
     */
    void inIT() {
        drawer = findViewById(R.id.drawer_layout);
        toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);
        // The switch lives in the action view of the nav_auto_validation menu item, so it is found
        // through that item rather than through the activity layout.
        View menuAuthButton = navigationView.getMenu().findItem(R.id.nav_auto_validation).getActionView();
        switchAutoValidation = menuAuthButton.findViewById(R.id.drawer_switch);
        editSerial = findViewById(R.id.editSerial);
        editDate = findViewById(R.id.editDate);
        editAddress = findViewById(R.id.editCompanyAddress);
        editCompny = findViewById(R.id.editCompany);

        editSubject = findViewById(R.id.editSubject);
        btnPlusITem = findViewById(R.id.btnPlusItem);
        btnPlusTOC = findViewById(R.id.btnPlusTOC);

        layoutParent = findViewById(R.id.layoutParent);
        layoutTOC = findViewById(R.id.layoutTermConditions);
        spinnerUnitType = findViewById(R.id.spinUniteType);
        editTextQuantFirst = findViewById(R.id.eidtQuantFirst);
        editDesFirst = findViewById(R.id.editItemDescption);
        editUnitPriceFirst = findViewById(R.id.editUnitPrice);
        editPriceFirst = findViewById(R.id.editPriceFrist);
        txtVto = findViewById(R.id.txtVTo);
        txtVcomments = findViewById(R.id.textVComments);
        editTotalAmount = findViewById(R.id.totalAmount);
        btnAddComments = findViewById(R.id.btnPlusComents);
        layoutComments = findViewById(R.id.layoutComments);
        imageHeader = findViewById(R.id.layoutHeader);
        imageFooter = findViewById(R.id.layoutFooter);
        btnGenerateQuotaion = findViewById(R.id.btnGenerateQuotaion);
        btnSaveQuotation = findViewById(R.id.btnSaveQuotaion);
        layoutQUotaion = findViewById(R.id.layoutQuotaion);
        progressBar = findViewById(R.id.progress);
        txtCurruncy = findViewById(R.id.txtCurruncy);
        txtNotificationCount = findViewById(R.id.txtNotificationCount);
        notificationButton = findViewById(R.id.notificaitonLayout);

        // The stored index must lie within curruncyArray; the label shows the currency chosen last
        // time in the SpinnerDialog.
        txtCurruncy.setText(curruncyArray[PrefernceHeleper.getDefaultCurruncyIndex(this)]);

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

        spinner = findViewById(R.id.spinner2);
        // Two-entry type selector. Position 0 keeps this screen and position 1 switches to
        // ReceptActivity through the listener set in setListeners.
        List<String> quotationTypeArray = new ArrayList();
        String quotation = getString(R.string.design_quotation);
        String receipt = getString(R.string.design_receipt);
        quotationTypeArray.add(quotation);
        quotationTypeArray.add(receipt);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_text, quotationTypeArray);
        arrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
        spinner.setAdapter(arrayAdapter);

        List<String> uniteTypes = generalHelper.getUniteList();
        ArrayAdapter<String> arrayAdapterUnits = new ArrayAdapter<String>(MainActivity.this, R.layout.unit_spinner_text, uniteTypes);
        arrayAdapterUnits.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerUnitType.setAdapter(arrayAdapterUnits);
        // Restores the last unit index, and every selection writes it back. The first row and rows
        // added later therefore start from the same remembered unit.
        spinnerUnitType.setSelection(PrefernceHeleper.getDefaultUniteIndex(this));
        spinnerUnitType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                PrefernceHeleper.saveDefaultUniteIndex(MainActivity.this, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The date field starts with today's date, formatted in onCreate before inIT was called.
        editDate.setText(dateToday);

    }

    /**
     * Attaches all interactive behaviour: background feedback on the fixed fields, row, term and
     * comment adders, live price math, save and share, the auto-validation switch, and the
     * notification badge.
     */
    void setListeners() {
        // CustomTextWatcher only swaps the field background between the empty and normal
        // drawables; it does no validation.
        editSerial.addTextChangedListener(new CustomTextWatcher(editSerial));
        editAddress.addTextChangedListener(new CustomTextWatcher(editAddress));
        editCompny.addTextChangedListener(new CustomTextWatcher(editCompny));

        editSubject.addTextChangedListener(new CustomTextWatcher(editSubject));
        editDesFirst.addTextChangedListener(new CustomTextWatcher(editDesFirst));
        editUnitPriceFirst.addTextChangedListener(new CustomTextWatcher(editUnitPriceFirst));
        editTextQuantFirst.addTextChangedListener(new CustomTextWatcher(editTextQuantFirst));

        // Both the header and footer containers open the company info editor. On return,
        // onPostResume reloads the company texts shown inside them.
        layoutHeaderParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, CompanyInfoActivity.class);
                startActivity(intent);
            }
        });

        footerLayoutParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, CompanyInfoActivity.class);
                startActivity(intent);
            }
        });

        txtCurruncy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets a list copy of curruncyArray. The position it reports is saved
                // as the default index that inIT reads on the next launch.
                ArrayList<String> listCurruncy = new ArrayList<>(Arrays.asList(curruncyArray));

                final SpinnerDialog spinnerDialog = new SpinnerDialog(
                        MainActivity.this,
                        listCurruncy,
                        "Select or Search Curruncy",
                        R.style.DialogAnimations_SmileWindow,
                        "Close");// With Animation

                spinnerDialog.setCancellable(true);
                spinnerDialog.setShowKeyboard(false);
                spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                    @Override
                    public void onClick(String item, int position) {
                        txtCurruncy.setText(item);
                        PrefernceHeleper.saveDefaultCurruncyIndex(MainActivity.this, position);
                    }
                });

                spinnerDialog.showSpinerDialog();

            }
        });
        // Choosing position 1 stores "recept" as the default activity, opens ReceptActivity and
        // finishes this one, so back does not return here. The initial callback at position 0 does
        // nothing.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 1) {
                    Config.setDefaultActivity(MainActivity.this, "recept");
                    Intent intent = new Intent(MainActivity.this, ReceptActivity.class);
                    startActivity(intent);
                    if (Config.lollypop()) {
                        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                    }
                    finish();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The picker always opens on today's date, not on the date currently in the field; the
        // chosen value arrives in onDateSet.
        editDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentDate = Calendar.getInstance();
                int mYear = mcurrentDate.get(Calendar.YEAR);
                int mMonth = mcurrentDate.get(Calendar.MONTH);
                int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog mDatePicker = new DatePickerDialog(MainActivity.this, MainActivity.this, mYear, mMonth, mDay);
                mDatePicker.show();
            }
        });

        // With abutoCalOpen on, a new row is added only when every existing row passes
        // checkTextViews, and it gets live price watchers. Otherwise a bare row is added without
        // checks.
        btnPlusITem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GeneralHelper.checkFirstOpen(MainActivity.this);

                if (abutoCalOpen) {
                    if (checkTextViews()) {

                        // Each row comes from table_row_test. Other methods rely on its child
                        // order: 0 description, 1 quantity, 2 unit price, 3 unit spinner, 4 a
                        // frame holding the price field.
                        TableRow inflatedTableRow = (TableRow) getLayoutInflater().inflate(R.layout.table_row_test, null);
                        ImageView btnDeleteTableRow = inflatedTableRow.findViewById(R.id.btnDeletTableRow);
                        Spinner spinUnitTypeNew = inflatedTableRow.findViewById(R.id.spinUniteType);
                        List<String> uniteTypes = generalHelper.getUniteList();
                        ArrayAdapter<String> arrayAdapterUnits = new ArrayAdapter<String>(MainActivity.this, R.layout.unit_spinner_text, uniteTypes);
                        arrayAdapterUnits.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinUnitTypeNew.setAdapter(arrayAdapterUnits);
                        // A new row's unit spinner starts at the remembered index, and selecting
                        // in it updates that shared default.
                        spinUnitTypeNew.setSelection(PrefernceHeleper.getDefaultUniteIndex(MainActivity.this));
                        spinUnitTypeNew.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                PrefernceHeleper.saveDefaultUniteIndex(MainActivity.this, position);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });


                        EditText editQuantNew = inflatedTableRow.findViewById(R.id.editQuantity_row);
                        EditText editUnitPriceNew = inflatedTableRow.findViewById(R.id.editUnitPrice_row);
                        EditText editPriceNew = inflatedTableRow.findViewById(R.id.editPrice_row);

                        cuurntItemNo++;

                        editQuantNew.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                // Warns when quantity and unit price together exceed 7 characters,
                                // e.g. "1234" and "5678" give 8 and show the dialog. It only
                                // warns: the price is still computed below.
                                if (editQuantNew.getText().toString().length() + editUnitPriceNew.getText().toString().length() > 7) {
                                    DilaogNoOFDigistExeeded dilaogNoOFDigistExeeded = new DilaogNoOFDigistExeeded(MainActivity.this);
                                    dilaogNoOFDigistExeeded.show();
                                }
                                // The price is computed only once the other field has text. For
                                // quantity 3 and unit price 2.5 it shows "7.50". A parse failure,
                                // such as a lone ".", is swallowed and the previous price stays.
                                if (!editUnitPriceNew.getText().toString().equals("")) {
                                    try {
                                        double priceNew = Double.parseDouble(editUnitPriceNew.getText().toString()) * Double.parseDouble(editQuantNew.getText().toString());
                                        editPriceNew.setText(String.format("%.2f", priceNew));
                                        // makeTotal re-sums every row from its quantity and unit
                                        // price fields, not from the displayed price column.
                                        makeTotal();
                                    } catch (Exception e) {

                                    }
                                }

                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });
                        // Mirror of the quantity watcher, fired when the unit price changes; it
                        // requires the quantity to be non-empty before multiplying.
                        editUnitPriceNew.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                if (editQuantNew.getText().toString().length() + editUnitPriceNew.getText().toString().length() > 7) {
                                    DilaogNoOFDigistExeeded dilaogNoOFDigistExeeded = new DilaogNoOFDigistExeeded(MainActivity.this);
                                    dilaogNoOFDigistExeeded.show();
                                }
                                if (!editQuantNew.getText().toString().equals("")) {
                                    try {
                                        double priceNew = Double.parseDouble(editUnitPriceNew.getText().toString()) * Double.parseDouble(editQuantNew.getText().toString());
                                        editPriceNew.setText(String.format("%.2f", priceNew));
                                        makeTotal();
                                    } catch (Exception e) {

                                    }


                                }

                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });

                        // Removing the row and then recalculating takes that row's amount out of
                        // the total.
                        btnDeleteTableRow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                layoutParent.removeView(inflatedTableRow);
                                layoutParent.requestLayout();
                                makeTotal();
                            }
                        });

                        // Rows are appended after the existing ones; index 0 of layoutParent is
                        // the header row, which every loop over the table skips.
                        layoutParent.addView(inflatedTableRow);
                        layoutParent.requestLayout();

                    }
                } else {


                    // Manual mode: the row gets no watchers, no remembered unit, and its delete
                    // does not touch the total, which the user types into the enabled total field.
                    TableRow inflatedTableRow = (TableRow) getLayoutInflater().inflate(R.layout.table_row_test, null);
                    ImageView btnDeleteTableRow = inflatedTableRow.findViewById(R.id.btnDeletTableRow);
                    Spinner spinnerItemunityType = inflatedTableRow.findViewById(R.id.spinUniteType);
                    List<String> uniteTypes = generalHelper.getUniteList();
                    ArrayAdapter<String> arrayAdapterUnits = new ArrayAdapter<String>(MainActivity.this, R.layout.unit_spinner_text, uniteTypes);
                    arrayAdapterUnits.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnerItemunityType.setAdapter(arrayAdapterUnits);

                    EditText editQuantNew = inflatedTableRow.findViewById(R.id.editQuantity_row);
                    EditText editUnitPriceNew = inflatedTableRow.findViewById(R.id.editUnitPrice_row);
                    EditText editPriceNew = inflatedTableRow.findViewById(R.id.editPrice_row);

                    cuurntItemNo++;

                    btnDeleteTableRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            layoutParent.removeView(inflatedTableRow);
                            layoutParent.requestLayout();
                        }
                    });
                    layoutParent.addView(inflatedTableRow);
                    layoutParent.requestLayout();

                }

            }
        });

        btnPlusTOC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new term is added only when all existing ones have text. The new entry is
                // found by its "toc" tag, which checkTOCs and getRecordItemQuoation also use, and
                // it takes focus.
                if (checkTOCs()) {

                    final LinearLayout inflatedLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_terms_conditions, null);
                    layoutTOC.addView(inflatedLayout);
                    layoutTOC.requestLayout();
                    EditText editTermsAndCondition = inflatedLayout.findViewWithTag("toc");
                    editTermsAndCondition.requestFocus();

                    ImageView btnDeleteTOC = inflatedLayout.findViewById(R.id.btnDeletTOC);
                    btnDeleteTOC.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            layoutTOC.removeView(inflatedLayout);
                            layoutTOC.requestLayout();

                        }
                    });
                }

            }
        });

        btnAddComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Comments reuse the terms pattern: the same "toc" tag for the text field and the
                // same btnDeletTOC id for the delete icon.
                if (checkCommentsLayout()) {

                    final LinearLayout inflatedLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_comments, null);
                    layoutComments.addView(inflatedLayout);
                    layoutComments.requestLayout();
                    EditText editComments = inflatedLayout.findViewWithTag("toc");
                    editComments.requestFocus();
                    ImageView btnDeleteCommnets = inflatedLayout.findViewById(R.id.btnDeletTOC);
                    btnDeleteCommnets.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            layoutComments.removeView(inflatedLayout);
                            layoutComments.requestLayout();

                        }
                    });

                }

            }
        });


        editTextQuantFirst.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The first row's watchers are registered once, so they test abutoCalOpen on every
                // keystroke and follow later switch changes. New rows decide at creation time
                // instead.
                if (abutoCalOpen) {
                    if (editTextQuantFirst.getText().toString().length() + editUnitPriceFirst.getText().toString().length() > 7) {
                        DilaogNoOFDigistExeeded dilaogNoOFDigistExeeded = new DilaogNoOFDigistExeeded(MainActivity.this);
                        dilaogNoOFDigistExeeded.show();
                    }
                    if (!editUnitPriceFirst.getText().toString().equals("")) {
                        try {
                            double price = Double.parseDouble(editUnitPriceFirst.getText().toString()) * Double.parseDouble(editTextQuantFirst.getText().toString());
                            editPriceFirst.setText(String.format("%.2f", price));
                            makeTotal();
                        } catch (Exception e) {

                        }
                    }

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Same digit warning and multiply-then-total as the quantity watcher, triggered from the
        // unit price side.
        editUnitPriceFirst.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (abutoCalOpen) {
                    if (editTextQuantFirst.getText().toString().length() + editUnitPriceFirst.getText().toString().length() > 7) {
                        DilaogNoOFDigistExeeded dilaogNoOFDigistExeeded = new DilaogNoOFDigistExeeded(MainActivity.this);
                        dilaogNoOFDigistExeeded.show();
                    }
                    if (!editTextQuantFirst.getText().toString().equals("")) {
                        try {
                            double price = Double.parseDouble(editUnitPriceFirst.getText().toString()) * Double.parseDouble(editTextQuantFirst.getText().toString());
                            editPriceFirst.setText(String.format("%.2f", price));
                            makeTotal();
                        } catch (Exception e) {

                        }

                    }

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btnGenerateQuotaion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // In auto mode the flag tells onValidationSucceeded to share. In manual mode a
                // missing permission only triggers the request, and the user taps again after
                // granting.
                shareClicked = true;
                if (abutoCalOpen) {
                    validator.validate();
                } else {

                    if (!hasPermissions(MainActivity.this, PERMISSIONS)) {
                        ActivityCompat.requestPermissions(MainActivity.this, PERMISSIONS, PERMISSION_ALL);

                    } else {
                        showImagePDFSelectionPopUP(v);
                    }
                }


            }
        });

        btnSaveQuotation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // In auto mode saveItem runs only from onValidationSucceeded. A share that did not
                // finish leaves its flag set, so it is cleared here. The interstitial below is
                // requested whatever the validation outcome.
                saveClicked = true;
                shareClicked = false;

                if (abutoCalOpen) {
                    validator.validate();
                } else {
                    saveItem();
                }
                addMainController.showIntertecialAdd();

            }

        });

        switchAutoValidation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Turning the switch on or off needs confirmation. The preference and abutoCalOpen
                // change only on confirm, and the total field is disabled while auto calculation
                // is on.
                if (isChecked) {

                    DialogAutoValidation dialogAutoValidation = new DialogAutoValidation(MainActivity.this, getResources().getString(R.string.auto_valid_opnening_message), new DialogAutoValidListener() {
                        @Override
                        public void listen(boolean confirmed) {
                            if (confirmed) {
                                PrefernceHeleper.saveAutoValdation(MainActivity.this, true);
                                editTotalAmount.setEnabled(false);
                                abutoCalOpen = true;
                            } else {

                                // On decline the switch is reverted. autoDialogShowed is raised
                                // around setChecked so the re-entrant listener call builds a
                                // dialog but does not show a second one.
                                autoDialogShowed = true;
                                switchAutoValidation.setChecked(false);
                                autoDialogShowed = false;

                            }
                        }
                    });
                    if (!autoDialogShowed) {
                        dialogAutoValidation.show();
                    }

                } else {
                    DialogAutoValidation dialogAutoValidation = new DialogAutoValidation(MainActivity.this, getResources().getString(R.string.auto_valid_closing_message), new DialogAutoValidListener() {
                        @Override
                        public void listen(boolean confirmed) {
                            if (confirmed) {
                                PrefernceHeleper.saveAutoValdation(MainActivity.this, false);
                                editTotalAmount.setEnabled(true);
                                abutoCalOpen = false;
                            } else {
                                autoDialogShowed = true;
                                switchAutoValidation.setChecked(true);
                                autoDialogShowed = false;

                            }
                        }
                    });
                    if (!autoDialogShowed) {
                        dialogAutoValidation.show();
                    }
                }
            }
        });

        //notifications
        int notificationsCount = dbHelper.getNotificationUnreadCount();
        // The unread badge appears only for a positive count. It is read once, during setListeners
        // in onCreate, and hidden as soon as the notifications screen is opened.
        if (notificationsCount > 0) {
            txtNotificationCount.setText(String.valueOf(notificationsCount));
            txtNotificationCount.setVisibility(View.VISIBLE);
        } else {
            txtNotificationCount.setVisibility(View.GONE);
        }

        notificationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, ActivityNotifications.class);
                startActivity(intent);
                txtNotificationCount.setVisibility(View.GONE);
            }
        });

    }


    /**
     * Walks item rows from index 1 and checks every child except the last two (spinner and price
     * frame). Each must be neither empty nor exactly ".". It stops at the first failure with an
     * inline error, and an empty table passes.
     */
    boolean checkTextViews() {
        for (int i = 1; i < layoutParent.getChildCount(); i++) {
            TableRow row = (TableRow) layoutParent.getChildAt(i);

            for (int j = 0; j < row.getChildCount(); j++) {

                if (j < row.getChildCount() - 2) {


                    EditText editTextParent = (EditText) row.getChildAt(j);

                    if (editTextParent.getText().toString().equals("")) {
                        editTextParent.setError("Should not be empty");
                        return false;
                    } else if (editTextParent.getText().toString().equals(".")) {
                        editTextParent.setError("illegal point placement");
                        return false;
                    }

                }
            }
        }
        return true;
    }

    /**
     * Every term entry must have text. The first empty one gets an error and stops the scan; no
     * entries at all returns true.
     */
    boolean checkTOCs() {
        for (int i = 0; i < layoutTOC.getChildCount(); i++) {
            LinearLayout indLayout = (LinearLayout) layoutTOC.getChildAt(i);
            EditText editText = indLayout.findViewWithTag("toc");

            if (editText.getText().toString().equals("")) {
                editText.setError("Should not be empty");
                return false;
            }

        }
        return true;
    }

    /**
     * Same rule as checkTOCs for comment entries; each entry's text field is found by the "toc"
     * tag.
     */
    boolean checkCommentsLayout() {

        for (int i = 0; i < layoutComments.getChildCount(); i++) {

            if (layoutComments.getChildCount() != 0) {
                LinearLayout indLayout = (LinearLayout) layoutComments.getChildAt(i);
                EditText editText = indLayout.findViewWithTag("toc");

                if (editText.getText().toString().equals("")) {
                    editText.setError("Should not be empty");
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Sums quantity × unit price from children 1 and 2 of each item row, treating blank or "." as
     * 0. For example 2 × 3.5 and 1 × 10 give 17, shown as "17.00".
     */
    void makeTotal() {
        this.amountTotal = 0;

        for (int i = 1; i < layoutParent.getChildCount(); i++) {

            TableRow row = (TableRow) layoutParent.getChildAt(i);

            EditText editQuantText, editUnitPriceText;
            Double quant, price;

            try {
                editQuantText = (EditText) row.getChildAt(1);
                editUnitPriceText = (EditText) row.getChildAt(2);

                if (editQuantText.getText().toString().equals("") || editQuantText.getText().toString().equals(".")) {
                    quant = 0.0;
                } else {
                    quant = Double.parseDouble(editQuantText.getText().toString());
                }

                if (editUnitPriceText.getText().toString().equals("") || editUnitPriceText.getText().toString().equals(".")) {
                    price = 0.0;
                } else {
                    price = Double.parseDouble(editUnitPriceText.getText().toString());
                }

                this.amountTotal += quant * price;
                editTotalAmount.setText(String.format("%.2f", amountTotal));

            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Runs only after the annotated fields pass. The share path is checked first, and both paths
     * re-check the runtime rows, terms and comments before acting.
     */
    @Override
    public void onValidationSucceeded() {

        if (shareClicked) {
            if (!hasPermissions(this, PERMISSIONS)) {
                ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);

            } else {
                if (checkTextViews() && checkTOCs() && checkCommentsLayout()) {
                    showImagePDFSelectionPopUP(btnGenerateQuotaion);

                    shareClicked = false;
                }
            }
        } else if (saveClicked) {
            if (checkTextViews() && checkTOCs() && checkCommentsLayout()) {
                saveItem();
                saveClicked = false;
            }

        }
    }

    /**
     * EditText failures get the collated message as an inline error plus the empty-field
     * background; any other view reports through a long toast.
     */
    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);

            // Display error messages ;)
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
                view.setBackground(getResources().getDrawable(R.drawable.edit_background_empty));
            } else {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * monthOfYear is zero-based, hence the +1. Values are not zero-padded, so day 5 of month index
     * 2 gives "5/3/" plus the year, unlike the padded format set in onCreate.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        editDate.setText(String.valueOf(dayOfMonth) + "/" + String.valueOf(monthOfYear + 1) + "/" + String.valueOf(year));
    }

    /**
     * Back first closes an open drawer, and only otherwise leaves the activity.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * The view must already be laid out: a zero width or height makes Bitmap.createBitmap throw.
     * The background or a white fill is drawn first so transparent areas do not come out
     * transparent.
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


    /**
     * Strips editing chrome before the form is captured as an image. It clears field backgrounds,
     * hides the empty recipient block and the empty comments title, the add buttons, and the
     * delete icons.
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


        // Starts at index 2, skipping the header row and the first item row, and hides each added
        // row's delete icon.
        for (int i = 2; i < layoutParent.getChildCount(); i++) {
            if (layoutParent.getChildCount() > 1) {
                TableRow row = (TableRow) layoutParent.getChildAt(i);
                ImageView btnDelete = row.findViewById(R.id.btnDeletTableRow);
                btnDelete.setVisibility(View.GONE);
            }

        }

        for (int i = 0; i < layoutComments.getChildCount(); i++) {
            LinearLayout indlayout = (LinearLayout) layoutComments.getChildAt(i);
            ImageView btnDelete = indlayout.findViewById(R.id.btnDeletTOC);
            btnDelete.setVisibility(View.GONE);
        }

        // Every term entry's delete icon is hidden too.
        for (int i = 0; i < layoutTOC.getChildCount(); i++) {
            LinearLayout indlayout = (LinearLayout) layoutTOC.getChildAt(i);
            ImageView btnDelete = indlayout.findViewById(R.id.btnDeletTOC);
            btnDelete.setVisibility(View.GONE);
        }
    }

    /**
     * Undoes hideLayout once the image is written: the field backgrounds (as CustomTextWatcher
     * sets them), the hidden texts, the subject hint, the add buttons and the delete icons.
     */
    void showLayout() {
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

        for (int i = 2; i < layoutParent.getChildCount(); i++) {
            layoutParent.getChildAt(i).findViewById(R.id.btnDeletTableRow).setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < layoutComments.getChildCount(); i++) {
            layoutComments.getChildAt(i).findViewById(R.id.btnDeletTOC).setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < layoutTOC.getChildCount(); i++) {
            layoutTOC.getChildAt(i).findViewById(R.id.btnDeletTOC).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Public with a View parameter so a layout onClick can call it; the flag tells the popup and
     * onActivityResult that the header is being replaced, and the footer's flag is cleared so only
     * the image tapped last is acted on.
     */
    public void headerClicked(View view) {
        headerClicked = true;
        footerClicked = false;

        showHeadFoodSelectionPopUP(view);


    }

    public void footerClicked(View view) {
        footerClicked = true;
        headerClicked = false;

        showHeadFoodSelectionPopUP(view);


    }


    /**
     * "New" crops a fresh image once the storage permission is granted. "From saved" opens the
     * header or footer list for a result, choosing by whichever click flag is set.
     */
    void showHeadFoodSelectionPopUP(View view) {
        PopupMenu popupMenu = new PopupMenu(MainActivity.this, view);
        popupMenu.getMenuInflater().inflate(R.menu.header_footer_selection, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(@NonNull MenuItem item) {

                int id = item.getItemId();
                if (id == R.id.btn_new) {

                    if (!hasPermissions(MainActivity.this, PERMISSIONS)) {
                        ActivityCompat.requestPermissions(MainActivity.this, PERMISSIONS, PERMISSION_ALL);

                    } else {
                        CropImage.activity()
                                .start(MainActivity.this);
                    }


                } else if (id == R.id.btn_from_saved) {
                    if (headerClicked) {
                        Intent intent = new Intent(MainActivity.this, ActivityHeaders.class);
                        startActivityForResult(intent, REQUEST_CODE_FOR_NOW_HEADER);
                        headerClicked = false;
                    }

                    if (footerClicked) {
                        Intent intent = new Intent(MainActivity.this, ActivityFooters.class);
                        startActivityForResult(intent, REQUEST_CODE_FOR_NOW_FOOTER);
                        footerClicked = false;
                    }
                }

                return true;
            }
        });
        popupMenu.show();
    }


    /**
     * Offers image or PDF output, and either choice also requests an interstitial.
     */
    void showImagePDFSelectionPopUP(View view) {
        PopupMenu popupMenu = new PopupMenu(MainActivity.this, view);
        popupMenu.getMenuInflater().inflate(R.menu.image_pdf_selection, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(@NonNull MenuItem item) {

                int id = item.getItemId();
                if (id == R.id.btn_as_image) {
                    shareITem("img");
                    addMainController.showIntertecialAdd() ;

                } else if (id == R.id.btn_as_pdf) {
                    shareITem("pdf");
                    addMainController.showIntertecialAdd() ;
                }
                return true;
            }
        });

        // On API 30 and above the popup is built but never shown: the form is always shared as
        // PDF.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            shareITem("pdf");
            addMainController.showIntertecialAdd() ;
            Log.d("verki ", "i am here");
        } else {
            popupMenu.show();

        }


    }

    /**
     * Handles four results: crops, picks from the saved header list, picks from the saved footer
     * list, and request code 8888, which prompts the review dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                // The header flag is checked first and cleared once used, so a crop applies to
                // exactly one image.
                if (headerClicked) {

                    imageHeader.setImageURI(resultUri);
                    headerCropped = true;
                    headerClicked = false;

                    Dialog saveDialog = new DialogSaveAlso(MainActivity.this, "quotation", "header");
                    saveDialog.show();
                    saveDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (imageShouldbeSaved) {
                                Toast.makeText(MainActivity.this, "header should saved", Toast.LENGTH_SHORT).show();
                                try {
                                    Bitmap bitmapSaving = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                                    GeneralHelper generalHelper = new GeneralHelper(MainActivity.this);
                                    // nextInt(1000) + 10000 yields names from 10000 to 10999,
                                    // drawn again while the folder already holds that file.
                                    // Saved file, database row and this record's header name all
                                    // use that number plus ".jpg".
                                    int randnum;
                                    do {
                                        randnum = new Random().nextInt(1000) + 10000;
                                    } while (new File(generalHelper.getHeadertDirectoryName(), randnum + ".jpg").exists());
                                    String savedPath = generalHelper.saveHeaderfooterItem(bitmapSaving, String.valueOf(randnum), "header");
                                    // The database row and the new default name are written only
                                    // when saveHeaderfooterItem returns a non-empty path.
                                    if (!savedPath.equals("")) {
                                        DbHelper dbHelper = new DbHelper(MainActivity.this);
                                        ImageItem item = new ImageItem();
                                        item.setImageName(String.valueOf(randnum) + ".jpg");
                                        item.setImageType("header");
                                        dbHelper.addIMage(item);

                                        defultHeader = String.valueOf(randnum) + ".jpg";
                                        headerForNow = defultHeader;

                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });


                } else if (footerClicked) {
                    // Footer counterpart of the header branch, storing the image with type
                    // "footer" and updating defaultFooter.
                    imageFooter.setImageURI(resultUri);
                    footerCropped = true;
                    footerClicked = false;

                    Dialog saveDialog = new DialogSaveAlso(MainActivity.this, "quotation", "footer");
                    saveDialog.show();
                    saveDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (imageShouldbeSaved) {
                                Toast.makeText(MainActivity.this, " footer should saved", Toast.LENGTH_SHORT).show();

                                try {
                                    Bitmap bitmapSaving = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                                    GeneralHelper generalHelper = new GeneralHelper(MainActivity.this);
                                    int randnum;
                                    do {
                                        randnum = new Random().nextInt(1000) + 10000;
                                    } while (new File(generalHelper.getFooterDirectoryName(), randnum + ".jpg").exists());
                                    String savedPath = generalHelper.saveHeaderfooterItem(bitmapSaving, String.valueOf(randnum), "footer");
                                    if (!savedPath.equals("")) {
                                        DbHelper dbHelper = new DbHelper(MainActivity.this);
                                        ImageItem item = new ImageItem();
                                        item.setImageName(String.valueOf(randnum) + ".jpg");
                                        item.setImageType("footer");
                                        dbHelper.addIMage(item);
                                        defaultFooter = String.valueOf(randnum) + ".jpg";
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
                Exception error = result.getError();
            }


        } else if (requestCode == REQUEST_CODE_FOR_NOW_HEADER) {
            // The "image" extra is a full path. Stripping the header directory plus "/" leaves the
            // file name, e.g. "<dir>/10423.jpg" becomes "10423.jpg", which is stored with the
            // record.
            if (resultCode == RESULT_OK) {
                String imagePath = data.getStringExtra("image");
                String imageName = imagePath.replace(generalHelper.getHeadertDirectoryName() + "/", "");
                imageHeader.setImageURI(Uri.parse(imagePath));

                defultHeader = imageName;
                headerForNow = imageName;

            }


        } else if (requestCode == REQUEST_CODE_FOR_NOW_FOOTER) {
            if (resultCode == RESULT_OK) {
                String imagePath = data.getStringExtra("image");
                imageFooter.setImageURI(Uri.parse(imagePath));
                defaultFooter = imagePath.replace(generalHelper.getFooterDirectoryName() + "/", "");
                footerForNow = defaultFooter;


            }


        } else if (requestCode == GeneralHelper.REQUEST_SHARE) {
            Log.d("share_code ", String.valueOf(resultCode));
            reviewManager.showReviewDialog(this);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Shows the progress bar, renders the form on a background thread, then hides the bar (and,
     * for an image, brings back what hideLayout took away). The sendType string selects PDF output
     * or an image share.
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
            GeneralHelper generalHelper = new GeneralHelper(MainActivity.this);

            // The number, from 10000 to 10999, names the generated PDF or image file; it is drawn
            // again while the sent items already hold that file.
            int randNumber;
            do {
                randNumber = new Random().nextInt(1000) + 10000;
            } while (new File(generalHelper.getSentItemsDirectoryName(), randNumber + (sendType.equals("pdf") ? ".pdf" : ".jpg")).exists());

            // For PDF, only the header and footer containers are captured as bitmaps. The body is
            // passed as the record built by getRecordItemQuoation.
            if (sendType.equals("pdf")) {
                Bitmap headerBitmap = getBitmapFromView(layoutHeaderParent);
                Bitmap footerBitmap = getBitmapFromView(footerLayoutParent);
                generalHelper.savePdfFileForMainActivity(String.valueOf(randNumber), getRecordItemQuoation(), headerBitmap, footerBitmap,MainActivity.this);

            } else {

                // For an image, the whole quotation layout is captured after hideLayout stripped
                // its controls, then saved to a file.
                Bitmap bitmap = getBitmapFromView(layoutQUotaion);
                String imagePath = generalHelper.saveImage(bitmap, String.valueOf(randNumber),sendType);

                // FileProvider turns the file into a content URI; the authority string must match
                // the provider declared for the app.
                Uri imageUri =
                        FileProvider.getUriForFile(MainActivity.this,
                                "com.cybevik.quotationmaker.fileprovider",
                                new File(imagePath));

                // Read permission is granted on the URI so the receiving app chosen in the chooser
                // can open the image.
                if (imageUri != null && sendType.equals("img")) {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.setDataAndType(imageUri, getContentResolver().getType(imageUri));
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    startActivity(Intent.createChooser(shareIntent, "Share Image"));

                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressBar.setVisibility(View.GONE);
            if (sendType.equals("img")) {
                showLayout();
            }
        }
    }


    /**
     * Company texts are refreshed on every return. A second getDefaults runs only when contextFrom
     * is "adapter": the newly marked defaults replace the picks and crops, and the marker is reset.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        getHeaderFooterCompanyInfo();
        if (contextFrom.equals("adapter")) {
            headerForNow = footerForNow = "";
            headerCropped = footerCropped = false;
            getDefaults();
        }
        contextFrom = "";

    }

    /**
     * Reads the company header and footer maps and their two show flags. When a flag is on, the
     * texts come from the keys company_name, company_short_address, contact, email and
     * full_address.
     */
    void getHeaderFooterCompanyInfo() {
        HashMap<String, String> headerMap = PrefernceHeleper.getCompanyHeaderInfo(this);
        HashMap<String, String> footerMap = PrefernceHeleper.getCompanyFooterInfo(this);
        boolean showCompnyHeaderInfo = PrefernceHeleper.getShowCompnyHeaderInfo(this);
        boolean showCompnyFooterInfo = PrefernceHeleper.getShowCompnyFooterInfo(this);
        if (showCompnyHeaderInfo) {
            txtMyCompanyName.setText(headerMap.get("company_name"));
            txtMyCompanyShortAdd.setText(headerMap.get("company_short_address"));
        } else {
            txtMyCompanyName.setText(headerMap.get(""));
            txtMyCompanyShortAdd.setText(headerMap.get(""));
        }
        if (showCompnyFooterInfo) {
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
     * Reloads defaults on every resume so that changes made in the header, footer or settings
     * screens show up here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getDefaults();
    }

    /**
     * Redirects to ReceptActivity when the stored default activity is not "quotation". Otherwise
     * it maps the default header and footer IDs to file names through the database (a name picked
     * from the saved lists comes first) and shows the images.
     */
    void getDefaults() {
        String defaultHeaderID = Config.getDefaultHeaderID(this);
        String defaultFooterID = Config.getDefaultFooterID(this);
        String activity = Config.getDefaultActivity(this);
        if (!activity.equals("quotation")) {
            Intent intent = new Intent(this, ReceptActivity.class);
            startActivity(intent);
            if (Config.lollypop()) {
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            }
            // finish() does not return from this method, so the image loading below still runs
            // before the activity closes.
            finish();
        }
        DbHelper dbHelper = new DbHelper(MainActivity.this);
        this.defultHeader = headerForNow.equals("") ? dbHelper.getdefaultImage(defaultHeaderID) : headerForNow;
        this.defaultFooter = footerForNow.equals("") ? dbHelper.getdefaultImage(defaultFooterID) : footerForNow;

        GeneralHelper generalHelper = new GeneralHelper(this);
        // header
        boolean isHeaderNotFound = false;
        boolean isFooterNotFound = false;

        // An empty name leaves the current image unchanged. A missing file shows the bundled
        // default and flags a warning. An existing file is shown only when the header image option
        // is on.
        if (!defultHeader.equals("") && !headerCropped) {
            String imagePath = generalHelper.getHeadertDirectoryName() + "/" + this.defultHeader;
            File file = new File(imagePath);
            if (!file.exists()) {
                isHeaderNotFound = true;
                imageHeader.setImageResource(R.drawable.default_header);

            } else {
                if (Config.getShowImageOnHeader(MainActivity.this)) {
                    imageHeader.setImageURI(Uri.fromFile(file));
                } else {
                    imageHeader.setImageResource(R.drawable.default_header);
                }
            }
        }

        //footer

        if (!this.defaultFooter.equals("") && !footerCropped) {
            String imagePath = generalHelper.getFooterDirectoryName() + "/" + this.defaultFooter;
            File file = new File(imagePath);
            if (!file.exists()) {
                isFooterNotFound = true;
                imageFooter.setImageResource(R.drawable.defualt_footer);
            } else {
                if (Config.getShowImageOnFooter(MainActivity.this)) {
                    imageFooter.setImageURI(Uri.fromFile(file));
                } else {
                    imageFooter.setImageResource(R.drawable.defualt_footer);
                }
            }
        }


        // One dialog reports whichever of header, footer or both could not be found on storage.
        if (isHeaderNotFound || isFooterNotFound) {
            String message = "";

            if (isFooterNotFound && isHeaderNotFound) {
                message = "It seems your default header and footer are not available in the storage";
            } else if (isHeaderNotFound && !isFooterNotFound) {
                message = "It seems your default header is not available in the storage";
            } else if (!isHeaderNotFound && isFooterNotFound) {
                message = "It seems your default footer is not available in the storage";

            }
            Dialog dialog = new DialogHeaderFooterNotFound(this, message);
            dialog.show();
        }
    }


    /**
     * For images the layout is stripped first. The 2000 ms CountDownTimer delays the background
     * capture so the relayout and progress bar take effect; onFinish then starts ShareAsync.
     */
    void shareITem(String sendType) {
        if (sendType.equals("img")) {
            hideLayout();
            layoutQUotaion.requestLayout();
        }

        progressBar.setVisibility(View.VISIBLE);
        CountDownTimer timer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                MainActivity.ShareAsync shareAsync = new MainActivity.ShareAsync(sendType);
                shareAsync.execute();
            }
        };
        timer.start();


    }

    void saveItem() {
        RecordItemQuotations recordItem = getRecordItemQuoation();
        // nextInt(9001) + 1000 gives IDs from 1000 to 10000. The ID is both the record's field and
        // its key in the "quotations" book, so it is drawn again while the book holds that key.
        int randomInt;
        do {
            randomInt = new Random().nextInt(9001) + 1000;
        } while (Paper.book("quotations").contains(String.valueOf(randomInt)));
        recordItem.setRecordID(String.valueOf(randomInt));

        Paper.book("quotations").write(String.valueOf(randomInt), recordItem);

        Toast toast = Toast.makeText(this, "Saved Successfully", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

        // After saving, the history screen opens on top; this activity is not finished, so back
        // returns to the form.
        Intent intent = new Intent(this, HistoryfirstAcitivity.class);
        startActivity(intent);

    }

    /**
     * Copies the form into a RecordItemQuotations. Each item row becomes five strings, the units
     * spinner stored as its position number, e.g. ["Cement","2","5","1","10.00"]; terms and
     * comments are appended in screen order.
     */
    RecordItemQuotations getRecordItemQuoation() {
        RecordItemQuotations recordItem = new RecordItemQuotations();
        recordItem.setDate(editDate.getText().toString());
        recordItem.setSerialNo(editSerial.getText().toString());
        recordItem.setCompany(editCompny.getText().toString());
        recordItem.setAddress(editAddress.getText().toString());

        recordItem.setSubject(editSubject.getText().toString());

        recordItem.setHeaderID(defultHeader);
        recordItem.setFooterID(defaultFooter);
        recordItem.setCurruncy(txtCurruncy.getText().toString());
        recordItem.setDearSir(editDearSir.getText().toString());
        recordItem.setDescription(editDescription.getText().toString());
        recordItem.setThanks(editThanks.getText().toString());
        recordItem.setTotalAmount(editTotalAmount.getText().toString());

        for (int i = 1; i < layoutParent.getChildCount(); i++) {

            TableRow row = (TableRow) layoutParent.getChildAt(i);

            String[] arrayItems = new String[5];

            for (int j = 0; j < 5; j++) {

                // Child 3 is the unit spinner; its selected position is stored as text so the
                // record can restore the unit by index.
                if (j == 3) {
                    Spinner spinner = (Spinner) row.getChildAt(j);
                    arrayItems[j] = String.valueOf(spinner.getSelectedItemPosition());

                } else if (j == 4 && i != 1) {

                    FrameLayout frameLayout = (FrameLayout) row.getChildAt(j);
                    EditText editTotalPRice = frameLayout.findViewById(R.id.editPrice_row);
                    String edtTxt = editTotalPRice.getText().toString();


                    if (edtTxt.equals(".")) {
                        edtTxt = "";
                    }

                    arrayItems[j] = edtTxt;


                } else {
                    EditText editTextParent = (EditText) row.getChildAt(j);
                    String edtTxt = editTextParent.getText().toString();

                    // A lone "." is stored as an empty string so a dangling decimal point does not
                    // reach the record.
                    if (edtTxt.equals(".")) {
                        edtTxt = "";
                    }


                    arrayItems[j] = edtTxt;
                }

            }

            recordItem.itemsArray.add(arrayItems);

        }


        for (int i = 0; i < layoutTOC.getChildCount(); i++) {
            LinearLayout indLayout = (LinearLayout) layoutTOC.getChildAt(i);
            EditText editText = indLayout.findViewWithTag("toc");
            String edTxt = editText.getText().toString();
            recordItem.termsArray.add(edTxt);
        }

        if (layoutComments.getChildCount() > 0) {
            for (int i = 0; i < layoutComments.getChildCount(); i++) {
                LinearLayout indLayout2 = (LinearLayout) layoutComments.getChildAt(i);
                EditText editTextComment = indLayout2.findViewWithTag("toc");
                String eText = editTextComment.getText().toString();
                recordItem.commentsArray.add(eText);
            }
        }


        return recordItem;
    }


    /**
     * Gives a field the empty background when its text is cleared and the normal one otherwise;
     * attached to the fixed header fields and the first item row.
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

            if (s.toString().equals("")) {
                editText.setBackground(getResources().getDrawable(R.drawable.edit_background_empty));
            } else {
                editText.setBackground(getResources().getDrawable(R.drawable.edit_background_normal));
            }
        }
    }


    /**
     * Routes drawer entries to their screens or actions, then always closes the drawer. The
     * auto-validation entry does nothing here because its embedded switch has its own listener.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_company_info) {
            startActivity(new Intent(this, CompanyInfoActivity.class));


        } else if (id == R.id.nav_camera) {
            Intent intent = new Intent(this, ContactsAcitivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_gallery) {

            // Sent items need the storage permission. Without it, only the request is made and the
            // user must choose the entry again.
            addMainController.showIntertecialAdd();
            if (!hasPermissions(MainActivity.this, PERMISSIONS)) {
                ActivityCompat.requestPermissions(MainActivity.this, PERMISSIONS, PERMISSION_ALL);
            } else {
                startActivity(new Intent(this, ActviitySentItems.class));
            }

        } else if (id == R.id.nav_slideshow) {

            addMainController.showIntertecialAdd();
            startActivity(new Intent(this, HistoryfirstAcitivity.class));

        }
        else if (id == R.id.nav_auto_validation) {
            // handled by the switch in the drawer item

        } else if (id == R.id.nav_change_language) {

            // The dialog cannot be dismissed by back or outside touch. Picking a language sets the
            // locale and relaunches this activity so its layout inflates in that language.
            ChooseLanguageDialog chooseLanguageDialog = new ChooseLanguageDialog(this, new LanguageSelecListener() {
                @Override
                public void selectedLanguage(String code) {
                    LanguageHelper.setLocale(code, MainActivity.this);
                    Intent intent = new Intent(MainActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();

                }
            });
            chooseLanguageDialog.setCancelable(false);
            chooseLanguageDialog.show();
        } else if (id == R.id.nav_manage) {
            Intent intent = new Intent(this, HeadersFootersActivity.class);
            startActivity(intent);


        } else if (id == R.id.nav_share) {
            // Opens a plain-text chooser carrying the recommendation message as EXTRA_TEXT and an
            // empty subject.
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            String shareSubject = "";
            String shareText = "Hi, I am using this awesome application for creating quotations and invoices. Kidly do have a look it through. \nhttps://play.google.com/store/apps/details?id=com.cybevik.quotationmaker";
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            startActivity(Intent.createChooser(shareIntent, "Share URL"));

        } else if (id == R.id.nav_contact_us) {

            // A mailto URI with no recipient limits the chooser to email apps; the recipient list
            // goes in EXTRA_EMAIL.
            String[] TO = {"support@appmaker.example"};
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", "", null));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Body");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
            startActivity(Intent.createChooser(emailIntent, "Send email..."));

        } else if (id == R.id.nav_find_us) {
            Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID"));
            startActivity(browseIntent);

        } else if (id == R.id.nav_rate_us) {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.cybevik.quotationmaker"));
            startActivity(rateIntent);
        } else if (id == R.id.nav_how_to) {
            Intent intent = new Intent(this, HowToActivity.class);
            startActivity(intent);
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Returns false at the first permission not granted. A null context or null permission list
     * returns true, as does an empty list.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Case 1 is PERMISSION_ALL. A grant does nothing further, so the action that asked must be
     * repeated. A denial shows a warning whose OK asks again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //go for next

                } else {
                    DialogWarning dialogWarning = new DialogWarning(MainActivity.this, "If you Deny permissions the app will not be able store items on this device \n\nPlease allow the permissons to work it properly" , new DialogWarningListener() {
                        @Override
                        public void onOkPressed() {
                            ActivityCompat.requestPermissions(MainActivity.this, PERMISSIONS, PERMISSION_ALL);

                        }

                        @Override
                        public void onCancelPressed() {}
                    });
                    dialogWarning.show();
                    // When no rationale should be shown, a second warning is shown alongside the
                    // first; its OK opens this app's system settings page so the permission can be
                    // granted there.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        DialogWarning dialogWarning2 = new DialogWarning(MainActivity.this, "If you Deny permissions the app will not be able store items on this device \n\nPlease allow the permissons to work it properly", new DialogWarningListener() {
                            @Override
                            public void onOkPressed() {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", MainActivity.this.getPackageName(), null);
                                intent.setData(uri);
                                MainActivity.this.startActivity(intent);
                            }

                            @Override
                            public void onCancelPressed() {

                            }
                        });
                        dialogWarning2.show();
                    }
                }
                return;
            }

        }
    }
}
