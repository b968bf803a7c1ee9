/*
 * Edits one place as a favourite. handleEvent receives a Poi from edit or list-change events, and
 * showPoi looks it up in CollectManager to fill the name, address, delete-button state and five
 * exclusive type radio buttons. Clicks and radio changes go to listener classes that are given
 * this fragment. saveCollect maps the checked button to a type code and care-free flag and saves
 * at once, unless the place is already stored or a care-free entry with the same type exists; in
 * that case a confirmation dialog comes first. Every write sends a local change broadcast, and a
 * successful write dispatches action.back through HomeActivity.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lordatec.flynavi.common.util.ToastUtil;
import com.lordatec.flynavi.control.AbsHandleEventFragment;
import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.model.PoiCollect;
import com.lordatec.flynavi.provider.CollectManager;
import com.lordatec.flynavi.view.widget.dialog.MessageDialog;

import java.util.Iterator;

/**
 * 地点收藏编辑界面
 */
public class PoiCollectEditFragment extends AbsHandleEventFragment {

    CollectManager poiCollectStore;
    Poi poi;

    View saveButton;
    View deleteButton;
    View closeButton;
    EditText nameEditText;
    /**
     * The index order is fixed and used by both showPoi and saveCollect: 0 maps to type "1", 1 to
     * "2", 2 to "5", 3 to "6" with careFree true, and 4 to "6" with careFree false.
     */
    RadioButton[] typeRadioButtons = new RadioButton[5];

    private TextView addressTextView;
    private View.OnClickListener clickListener = new PoiCollectEditClickListener(this);
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new PoiCollectRadioCheckListener(this);

    /**
     * Matching uses equals, which keeps exactly one button checked; passing a button that is not
     * in the array unchecks all five.
     */
    void selectRadioButton(RadioButton radioButton) {
        int count = typeRadioButtons.length;
        for (int i = 0; i < count; i++) {
            typeRadioButtons[i].setChecked(typeRadioButtons[i].equals(radioButton));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        poiCollectStore = new CollectManager(getActivity());
    }

    @Override
    public final void handleEvent(ActionEvent event) {
        // Both edit actions require a bundle carrying "poi", and only action.list.change tolerates
        // a missing bundle.
        if ("action.poi.collect.edit".equals(event.getAction()) ||
                "action.poi.collect.edit.mask".equals(event.getAction())) {
            Bundle bundle = event.getExtras();
            showPoi((Poi) bundle.getParcelable("poi"));
        } else if ("action.list.change".equals(event.getAction())) {
            Bundle bundle = event.getExtras();
            if (bundle != null) {
                showPoi((Poi) bundle.getParcelable("poi"));
            }
        }
    }

    /**
     * A null Poi is stored and then ignored, so the screen keeps its previous contents;
     * onCreateView must already have bound the views.
     */
    private void showPoi(Poi nPoi) {
        poi = nPoi;
        if (poi == null) {
            return;
        }

        // A non-null result means the place is already saved.
        Poi tPoi = poiCollectStore.findCollect(poi);
        boolean isCollected = tPoi != null;

        // 地点已收藏,则用已收藏的地点覆盖,否则用未收藏地点
        if (!isCollected) {
            tPoi = poi;
        }

        // 地点已收藏，显示删除按钮
        if (isCollected) {
            // The button is shown for a stored place and hidden otherwise.
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }

        // A plain Poi leaves the radio selection as it was. For a PoiCollect, type "6" with
        // careFree false selects index 4, the same button any unknown type gets.
        if (tPoi instanceof PoiCollect) {
            PoiCollect collect = (PoiCollect) tPoi;
            if ("1".equals(collect.getCollectType())) { // 家
                selectRadioButton(typeRadioButtons[0]);
            } else if ("2".equals(collect.getCollectType())) { // 公司
                selectRadioButton(typeRadioButtons[1]);
            } else if ("5".equals(collect.getCollectType())) {
                selectRadioButton(typeRadioButtons[2]);
            } else if ("6".equals(collect.getCollectType())) {
                selectRadioButton(collect.isCareFree() ?
                        typeRadioButtons[3] : typeRadioButtons[4]);
            } else {
                selectRadioButton(typeRadioButtons[4]);
            }
        }

        nameEditText.setText(tPoi.getTitle());
        String address = tPoi.getSnippet();
        // A null or empty snippet is replaced by the fixed fallback text.
        if (TextUtils.isEmpty(address)) {
            address = "无详细地址";
        }
        addressTextView.setText(address);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.layout_poi_collect_edit, null);

        saveButton = contentView.findViewById(R.id.ibPoiCollectSave);
        deleteButton = contentView.findViewById(R.id.ibPoiCollectDelete);
        closeButton = contentView.findViewById(R.id.ibPoiCollectClose);
        nameEditText = (EditText) contentView.findViewById(R.id.etPoiCollectName);
        addressTextView = (TextView) contentView.findViewById(R.id.tvPoiCollectAddress);
        typeRadioButtons[0] = (RadioButton) contentView.findViewById(R.id.rbPoiCollectHome);
        typeRadioButtons[1] = (RadioButton) contentView.findViewById(R.id.rbPoiCollectWrok);
        typeRadioButtons[2] = (RadioButton) contentView.findViewById(R.id.rbPoiCollectCF1);
        typeRadioButtons[3] = (RadioButton) contentView.findViewById(R.id.rbPoiCollectCF2);
        typeRadioButtons[4] = (RadioButton) contentView.findViewById(R.id.rbPoiCollectNormal);

        // One click listener serves all three buttons and one check listener serves all five
        // radios, so each listener has to tell its views apart.
        saveButton.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);

        typeRadioButtons[0].setOnCheckedChangeListener(checkedChangeListener);
        typeRadioButtons[1].setOnCheckedChangeListener(checkedChangeListener);
        typeRadioButtons[2].setOnCheckedChangeListener(checkedChangeListener);
        typeRadioButtons[3].setOnCheckedChangeListener(checkedChangeListener);
        typeRadioButtons[4].setOnCheckedChangeListener(checkedChangeListener);

        return contentView;
    }

    /**
     * The dialog only passes the PoiCollect on to the confirm listener, so nothing is removed
     * until the user confirms.
     */
    public final void confirmDelete(PoiCollect poiCollect) {
        // 显示地点删除提示确认框
        MessageDialog messageDialog = new MessageDialog(getActivity());
        messageDialog.setContentText(getString(R.string.poi_collect_delete_confirm));
        messageDialog.setCancelListener(new PoiCollectEditDismissListener(this));
        messageDialog.setConfirmListener(new PoiCollectDeleteConfirmListener(this, poiCollect));
        messageDialog.show();
    }

    // 按选中的类型保存地点，同类型已存在时提示是否替换
    void saveCollect(Poi srcPoi) {
        PoiCollect collect = PoiCollect.fromPoi(srcPoi);
        int count = typeRadioButtons.length;
        // If no button is checked, this defaults to the last button, the ordinary type.
        RadioButton checkedButton = typeRadioButtons[count - 1];
        for (int i = 0; i < count; i++) {
            if (typeRadioButtons[i].isChecked()) {
                checkedButton = typeRadioButtons[i];
                break;
            }
        }
        // For example, index 3 saves type "6" with careFree true and index 4 saves type "6" with
        // careFree false, so only the flag tells these two apart.
        if (checkedButton.equals(typeRadioButtons[0])) {
            collect.setCollectType("1");
            collect.setCareFree(true);
        } else if (checkedButton.equals(typeRadioButtons[1])) {
            collect.setCollectType("2");
            collect.setCareFree(true);
        } else if (checkedButton.equals(typeRadioButtons[2])) {
            collect.setCollectType("5");
            collect.setCareFree(true);
        } else if (checkedButton.equals(typeRadioButtons[3])) {
            collect.setCollectType("6");
            collect.setCareFree(true);
        } else if (checkedButton.equals(typeRadioButtons[4])) {
            collect.setCollectType("6");
            collect.setCareFree(false);
        }
        EditText editText = nameEditText;
        // The name is taken from the trimmed text field, so an empty field gives an empty name
        // rather than the place's title.
        collect.setName(editText != null ? editText.getText().toString().trim() : "");
        // An existing PoiCollect always goes through the replace dialog, and only a place not yet
        // saved can be stored directly.
        if (!(srcPoi instanceof PoiCollect)) {
            boolean isDuplicated = false;
            // Only care-free types are checked for duplicates. For example, saving type "1" while
            // another type "1" entry exists opens the dialog, whereas ordinary entries are never
            // treated as duplicates.
            if (collect.isCareFree()) {
                Iterator iterator = poiCollectStore.getCareFreeCollects().iterator();
                while (iterator.hasNext()) {
                    if (((PoiCollect) iterator.next()).getCollectType().equals(collect.getCollectType())) {
                        isDuplicated = true;
                        break;
                    }
                }
            }
            if (!isDuplicated) {
                // If the save fails, no toast appears and the screen stays open, but the change
                // broadcast is still sent.
                if (poiCollectStore.saveCollect(collect)) {
                    ToastUtil.show(getActivity(), R.string.save_success);
                    ((HomeActivity) getActivity()).dispatchEvent(new ActionEvent("action.back", this, null));
                }
                LocalBroadcastManager.getInstance(getActivity())
                        .sendBroadcast(new Intent("com.lordatec.carefare.changed"));
                return;
            }
        }
        // isCollected tells replaceCollect whether to overwrite the stored record with saveCollect
        // or insert a new one with add.
        boolean isCollected = srcPoi instanceof PoiCollect;
        new MessageDialog(getActivity())
                .setContentText(getString(R.string.poi_collect_replace_tips))
                .setCancelListener(new PoiCollectEditCancelListener(this))
                .setConfirmListener(new PoiCollectToggleListener(this, collect, isCollected))
                .show();
    }

    /**
     * The delete is done by id, so the collect must carry its stored id; the change broadcast is
     * sent whether or not the delete succeeded.
     */
    void deleteCollect(PoiCollect collect) {
        if (poiCollectStore.deleteCollect(collect.getId())) {
            ToastUtil.show(getActivity(), R.string.delete_success);
            ((HomeActivity) getActivity()).dispatchEvent(new ActionEvent("action.back", this, null));
        } else {
            ToastUtil.show(getActivity(), R.string.delete_fail);
        }
        LocalBroadcastManager.getInstance(getActivity())
                .sendBroadcast(new Intent("com.lordatec.carefare.changed"));
    }

    void replaceCollect(PoiCollect collect, boolean isCollected) {
        if (isCollected ? poiCollectStore.saveCollect(collect) : poiCollectStore.add(collect)) {
            ToastUtil.show(getActivity(), R.string.save_success);
            ((HomeActivity) getActivity()).dispatchEvent(new ActionEvent("action.back", this, null));
        }
        LocalBroadcastManager.getInstance(getActivity())
                .sendBroadcast(new Intent("com.lordatec.carefare.changed"));
    }
}
