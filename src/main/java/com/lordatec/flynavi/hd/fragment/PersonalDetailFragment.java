/*
 * Shows the signed-in user's profile from AccountHelper and lets the user edit nickname, gender,
 * birthday, location and avatar, then saves them with PersonalInfoSaveTask. The views themselves
 * hold the edited values until save: birthday as yyyy-MM-dd text and location as province-dist
 * text, both parsed back when saving. Avatar changes arrive through onActivityResult: result 1001
 * crops the image at cameraUri, 1002 crops the returned Uri, and 1003 stores the cropped bitmap in
 * avatarBitmap, which refreshUserInfo then prefers over the server URL. A session-error receiver
 * lives from onAttach to onUnselected, and an account-change receiver lives from onStart to
 * onStop.
 */
package com.lordatec.flynavi.hd.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lordatec.flynavi.RTApplication;
import com.lordatec.flynavi.account.AccountHelper;
import com.lordatec.flynavi.common.util.FileUriUtil;
import com.lordatec.flynavi.common.util.InputValidator;
import com.lordatec.flynavi.common.util.StringUtil;
import com.lordatec.flynavi.common.util.TimeUtils;
import com.lordatec.flynavi.common.util.ToastUtil;
import com.android.volley.toolbox.NetworkImageView;
import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.control.AbsHandleEventFragment;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.UserInfo;
import com.lordatec.flynavi.provider.WeiboManager;
import com.lordatec.flynavi.view.widget.EditTextWithClear;
import com.lordatec.flynavi.view.widget.dialog.DateSetDialog;
import com.lordatec.flynavi.view.widget.dialog.HeaderImgSetDialog;
import com.lordatec.flynavi.view.widget.dialog.LocationSetDialog;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

/**
 * 我的资料.<br>
 * 
 */
public class PersonalDetailFragment extends AbsHandleEventFragment implements View.OnClickListener {
    /**
     * Start a Crop Intent.
     * 
     * @param refrenceUri
     *            the image which will be cropped.
     */
    private void startCrop(final Uri refrenceUri) {
        // Asks the crop activity for a 1:1 crop scaled to 200x200, returned as a bitmap in the
        // result extras (return-data) rather than a file. The result comes back under request code
        // 1003.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(refrenceUri, "image/*");
        intent.putExtra("crop", "true");

        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);

        startActivityForResult(intent, 1003);
    }

    static void onSaveSuccess(PersonalDetailFragment fragment) {
        // Reloads every view from the stored account data so it matches what was saved, then
        // confirms with a toast.
        fragment.refreshUserInfo();
        ToastUtil.show(fragment.getActivity(), R.string.personal_detail_modify_success);
    }

    static void showToast(PersonalDetailFragment fragment, int resId) {
        ToastUtil.show(fragment.getActivity(), resId);
    }

    /** Creates a file Uri in the screen shot folder, named by the current time. */
    static Uri createCameraUri(PersonalDetailFragment fragment) {
        // Folder is the app root path plus the screen-shot folder name from resources. The file
        // name is the current time in milliseconds, so each call gives a new name.
        return FileUriUtil.createFileUri(RTApplication.getAppRootPath(fragment.getActivity()) + File.separator
                + fragment.getString(R.string.global_screen_shot), String.valueOf(System.currentTimeMillis()));
    }

    /** Account manager. */
    AccountHelper accountManager;
    /** Uri of camera image. */
    Uri cameraUri;
    /** Avatar bitmap. */
    Bitmap avatarBitmap;
    /** Activity context of this fragment. */
    Activity activity = null;

    /**
     * Its current account decides whether the Weibo row offers bind or unbind, and the row's click
     * toggles between the two.
     */
    private WeiboManager weiboBinder;
    private BroadcastReceiver accountReceiver;
    /**
     * Obtained once in onAttach and reused for both receivers. onStart and onStop depend on it
     * already existing.
     */
    private LocalBroadcastManager broadcastManager;
    private EditTextWithClear usernameEdit;
    private NetworkImageView headImage;
    private ImageView levelImage;
    private TextView mileageText;
    private TextView scoreText;
    private RadioGroup genderGroup;
    private View birthdayLayout;
    /**
     * Package-private so the birthday picker listener can write the chosen date. It is the only
     * place the new date is held until save.
     */
    TextView birthdayText;
    private View locationLayout;
    private TextView locationText;
    private View mobileLayout;
    private TextView mobileText;
    private View weiboLayout;
    private TextView weiboText;
    private View modifyPasswordLayout;
    private ImageButton saveButton;

    /**
     * Clears the text when dist is empty; otherwise shows province-dist, the same form onClick
     * splits on "-" for both the dialog and the save.
     */
    final void setLocationText(String province, String dist) {
        if (TextUtils.isEmpty(dist) && TextUtils.isEmpty(dist)) {
            locationText.setText(null);
        } else {
            locationText.setText(province + "-" + dist);
        }
    }

    /**
     * Does nothing if no user info is stored. Gender "1" selects male, "2" female and any other
     * value secret, matching the 1/2/0 values written on save.
     */
    final void refreshUserInfo() {
        UserInfo userInfo = accountManager.loadUserInfo();
        if (userInfo != null) {
            usernameEdit.setText(userInfo.getNickname());
            String gender = userInfo.getGender();
            if ("1".equals(gender)) {
                genderGroup.check(R.id.maleRadioButton);
            } else if ("2".equals(gender)) {
                genderGroup.check(R.id.femaleRadioButton);
            } else {
                genderGroup.check(R.id.secretRadioButton);
            }
            mileageText.setText(userInfo.getTotalMileage());
            scoreText.setText(userInfo.getScore());

            setLocationText(userInfo.getProvince(), userInfo.getDistrict());

            Date date = userInfo.getBirthday();
            if (date != null) {
                birthdayText.setText(TimeUtils.formatDate(date, "yyyy-MM-dd"));
            } else {
                birthdayText.setText(null);
            }

            if (TextUtils.isEmpty(userInfo.getMobile())) {
                mobileText.setText(R.string.personal_detail_bind);
            } else {
                String mobile = userInfo.getMobile();
                // Only 11-character numbers are masked, keeping the first three and last four
                // characters. Example: abcdefghijk becomes abc****hijk.
                if (mobile != null && mobile.length() == 11) {
                    mobile = mobile.substring(0, 3) + "****" + mobile.substring(7);
                }
                mobileText.setText(mobile);
            }

            if (weiboBinder.getAccount() != null) {
                weiboText.setText(R.string.personal_detail_unbind);
            } else {
                weiboText.setText(R.string.personal_detail_bind);
            }

            // A freshly cropped bitmap takes priority, so a refresh does not replace an unsaved
            // new avatar with the server image.
            if (avatarBitmap != null) {
                headImage.setImageBitmap(avatarBitmap);
            } else {
                headImage.setImageUrl(userInfo.getAvatarUrl(),
                        ((RTApplication)getActivity().getApplication()).getImageLoader());
            }

            // Levels are 1-based and the array is 0-based. Example: level 3 reads index 2. Levels
            // of zero or below leave the image unchanged.
            int level = userInfo.getLevel();
            if (level > 0) {
                TypedArray levelImgs = getResources().obtainTypedArray(R.array.user_level_image);
                Drawable dr = levelImgs.getDrawable(level - 1);
                if (dr != null) {
                    levelImage.setImageDrawable(dr);
                }
                // A TypedArray must be recycled after use.
                levelImgs.recycle();
            }
        }
    }

    @Override
    public final void onUnselected() {
        super.onUnselected();
        // Undoes the registration made in onAttach. The field is nulled so it is not unregistered
        // twice.
        if (broadcastManager != null) {
            if (sessionReceiver != null) {
                broadcastManager.unregisterReceiver(sessionReceiver);
                sessionReceiver = null;
            }
        }
    }

    private SessionErrorReceiver sessionReceiver = null;

    /**
     * Leaves the screen by sending the back action through the host activity.
     */
    public final void goBack() {
        ((HomeActivity)getActivity()).dispatchEvent(new ActionEvent("action.back", this, null));
    }

    @Override
    public final void handleEvent(ActionEvent event) {
        // Nothing to handle.
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so a cancelled camera, gallery or crop changes
        // nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    // The camera wrote to cameraUri, which must still hold the Uri created before
                    // the capture.
                    startCrop(cameraUri);
                    break;
                case 1002:
                    // The returned intent's data is the Uri of the picked image.
                    startCrop(data.getData());
                    break;
                case 1003:
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            // The cropped image comes back in the "data" extra because startCrop
                            // asked for return-data.
                            avatarBitmap = (Bitmap)extras.getParcelable("data");
                            headImage.setImageBitmap(avatarBitmap);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so helper classes can reach the activity through this field.
        this.activity = activity;
        // Both the manager and the session receiver are created only on the first attach, while
        // broadcastManager is still null.
        if (broadcastManager == null) {
            broadcastManager = LocalBroadcastManager.getInstance(activity);
            if (sessionReceiver == null) {
                sessionReceiver = new SessionErrorReceiver(this);
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.lordatec.flynavi.hd.sessionError");
                broadcastManager.registerReceiver(sessionReceiver, filter);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.headImageView:
                // Dialogs are created lazily on first use and reused, keeping their listeners.
                if (headerDialog == null) {
                    headerDialog = new HeaderImgSetDialog();
                    headerDialog.setActionListener(new AvatarSourceListener(this));
                }
                headerDialog.show(getFragmentManager(), "headerImgSet");
                break;
            case R.id.birthdayLayout: {
                if (birthdayDialog == null) {
                    birthdayDialog = new DateSetDialog();
                    birthdayDialog.setDateSetListener(new BirthdayPickListener(this));
                }
                String birthdayValue = birthdayText.getText().toString();
                // The picker defaults to 1960-01-01 when no birthday is shown.
                int year = 1960;
                int month = 1;
                int day = 1;

                if (!StringUtil.isEmpty((CharSequence)birthdayValue)) {
                    Date birthday = TimeUtils.parseDate(birthdayValue, "yyyy-MM-dd");
                    Calendar c = Calendar.getInstance();
                    c.setTime(birthday);
                    year = c.get(Calendar.YEAR);
                    // Calendar.MONTH is 0-based while the picker takes 1-based months. Example:
                    // 1985-07-20 gives MONTH 6, sent as 7.
                    month = c.get(Calendar.MONTH) + 1;
                    day = c.get(Calendar.DATE);
                }

                // Skips showing if the dialog fragment is already added, for example after a quick
                // double tap.
                if (!birthdayDialog.isAdded()) {
                    birthdayDialog.showPicker(getFragmentManager(), year, month, day);
                }
                break;
            }

            case R.id.locationLayout: {
                if (locationDialog == null) {
                    locationDialog = new LocationSetDialog();
                    locationDialog.setListener(new PersonalFieldEditListener(this));
                }
                String originLocation = locationText.getText().toString();
                String[] arr = null;
                String province = null;
                String dist = null;
                if (!TextUtils.isEmpty(originLocation)) {
                    // Example: text A-B gives province A and dist B for the dialog's initial
                    // selection.
                    arr = originLocation.split("-");
                }
                if (arr != null) {
                    province = arr[0];
                    dist = arr[1];
                }
                locationDialog.showLocation(getFragmentManager(), province, dist);
                break;
            }

            case R.id.mobileLayout: {
                HomeActivity activity = (HomeActivity)getActivity();
                activity.dispatchEvent(new ActionEvent("action.weilu.bindingAccount", this, null));
                break;
            }

            case R.id.weiboLayout: {
                // Toggles the binding. With an account it logs out and confirms with a toast;
                // without one it starts binding from this activity.
                if (weiboBinder.getAccount() != null) {
                    weiboBinder.logout();
                    ToastUtil.show(getActivity(), R.string.personal_detail_unbind_success);
                } else {
                    weiboBinder.bindWeibo(getActivity());
                }
                break;
            }

            case R.id.modifyPasswordLayout: {
                HomeActivity activity = (HomeActivity)getActivity();
                activity.dispatchEvent(new ActionEvent("action.weilu.modifyPassword", this, null));
                break;
            }

            case R.id.saveButton:
                // Save stops here if the nickname fails validation.
                if (!InputValidator.validateNickname(usernameEdit.getEditText())) {
                    break;
                }
                // Edited values are laid over freshly loaded user info, so fields this screen does
                // not edit keep their stored values.
                UserInfo userInfo = accountManager.loadUserInfo();
                if (userInfo == null) {
                    break;
                }
                userInfo.setNickname(usernameEdit.getText().toString());
                // Stays "0" if no radio button is checked.
                String gender = "0";
                switch (genderGroup.getCheckedRadioButtonId()) {
                    case R.id.maleRadioButton:
                        gender = "1";
                        break;
                    case R.id.femaleRadioButton:
                        gender = "2";
                        break;
                    case R.id.secretRadioButton:
                        gender = "0";
                        break;
                    default:
                        break;
                }
                userInfo.setGender(gender);
                String birthdayValue = birthdayText.getText().toString();
                // An empty birthday text saves as null, clearing the stored birthday.
                Date birthday = (!TextUtils.isEmpty(birthdayValue)) ? TimeUtils.parseDate(birthdayValue, "yyyy-MM-dd") : null;
                userInfo.setBirthday(birthday);

                String locationData = locationText.getText().toString();
                String[] arr = null;
                if (!TextUtils.isEmpty(locationData)) {
                    arr = locationData.split("-");
                }
                // Province and district are overwritten only when location text exists. An empty
                // location keeps the loaded values.
                if (arr != null) {
                    String province = arr[0];
                    String dist = arr[1];
                    userInfo.setProvince(province);
                    userInfo.setDistrict(dist);
                }

                // Runs the save asynchronously with the activity. Success is reported back through
                // onSaveSuccess.
                PersonalInfoSaveTask task = new PersonalInfoSaveTask(this, getActivity());
                task.setCacheKey("保存中…");
                task.execute(new UserInfo[]{userInfo});
                break;

            case R.id.closeImageView:
                ((HomeActivity)getActivity()).dispatchEvent(new ActionEvent("action.back", this, null));
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both singletons must exist before onStart calls refreshUserInfo.
        accountManager = AccountHelper.getInstance(getActivity());
        weiboBinder = WeiboManager.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds every field view and registers this fragment as the click listener for each
        // tappable row, the avatar, the save button and the close button. onClick then tells them
        // apart by view id.
        View rootView = inflater.inflate(R.layout.fragment_personal_detail, container, false);
        usernameEdit = (EditTextWithClear)rootView.findViewById(R.id.usernameEditText);
        headImage = (NetworkImageView)rootView.findViewById(R.id.headImageView);
        headImage.setOnClickListener(this);
        levelImage = (ImageView)rootView.findViewById(R.id.userLevelImageView);
        mileageText = (TextView)rootView.findViewById(R.id.totalMileageTextView);
        scoreText = (TextView)rootView.findViewById(R.id.scoreTextView);
        genderGroup = (RadioGroup)rootView.findViewById(R.id.genderRadioGroup);
        birthdayLayout = rootView.findViewById(R.id.birthdayLayout);
        birthdayLayout.setOnClickListener(this);
        birthdayText = (TextView)rootView.findViewById(R.id.birthdayTextView);
        locationLayout = rootView.findViewById(R.id.locationLayout);
        locationLayout.setOnClickListener(this);
        locationText = (TextView)rootView.findViewById(R.id.locationTextView);
        mobileLayout = rootView.findViewById(R.id.mobileLayout);
        mobileLayout.setOnClickListener(this);
        mobileText = (TextView)rootView.findViewById(R.id.mobileTextView);
        weiboLayout = rootView.findViewById(R.id.weiboLayout);
        weiboLayout.setOnClickListener(this);
        weiboText = (TextView)rootView.findViewById(R.id.weiboTextView);
        modifyPasswordLayout = rootView.findViewById(R.id.modifyPasswordLayout);
        modifyPasswordLayout.setOnClickListener(this);
        saveButton = (ImageButton)rootView.findViewById(R.id.saveButton);
        saveButton.setOnClickListener(this);
        titleText = (TextView)rootView.findViewById(R.id.titleTextView);
        titleText.setText("我的资料");
        closeButton = rootView.findViewById(R.id.closeImageView);
        closeButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshes on every start so changes made on other screens, such as binding a mobile
        // number, appear on return.
        refreshUserInfo();
        // Registered once per start and removed in onStop. It uses the broadcastManager created in
        // onAttach.
        if (accountReceiver == null) {
            accountReceiver = new PersonalDetailNetReceiver(this);
            IntentFilter filter = new IntentFilter("com.lordatec.flynavi.hd.accountChanged");
            broadcastManager.registerReceiver(accountReceiver, filter);
        }
    }

    @Override
    public void onStop() {
        // Unregistered before super.onStop() so account-change broadcasts no longer reach a
        // stopped fragment.
        if (accountReceiver != null) {
            broadcastManager.unregisterReceiver(accountReceiver);
            accountReceiver = null;
        }
        super.onStop();
    }

    private View closeButton;

    private TextView titleText;

    private DateSetDialog birthdayDialog;

    private LocationSetDialog locationDialog;

    private HeaderImgSetDialog headerDialog;
}
