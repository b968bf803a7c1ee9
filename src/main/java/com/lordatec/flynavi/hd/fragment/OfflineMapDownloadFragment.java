/*
 * Lists provinces and cities for offline map download and marks the maps already on the device as
 * selected. onCreateView reads the downloaded items from OfflineMapPorcessor and turns each into a
 * City, with the route id as its code and the address as its name, for the adapter. startDownload
 * checks storage and network before building an AddDownloadTask. isDownloaded compares a city code
 * with the stored route ids.
 */
package com.lordatec.flynavi.hd.fragment;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lordatec.flynavi.common.util.DialogHelper;
import com.lordatec.flynavi.common.util.NetworkUtil;
import com.lordatec.flynavi.common.util.ToastUtil;
import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.control.AbsHandleEventFragment;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.City;
import com.lordatec.flynavi.model.NaviOption;
import com.lordatec.flynavi.processor.OfflineMapPorcessor;
import com.lordatec.flynavi.view.widget.HeaderClickHandler;
import com.lordatec.flynavi.view.widget.HeaderView;
import com.lordatec.flynavi.view.widget.adapter.ProvinceAdapter;
import com.lordatec.flynavi.view.widget.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OfflineMapDownloadFragment extends AbsHandleEventFragment
{
  private View rootView;
  private HeaderView headerView = null;
  private ListView listView = null;
  private ProvinceAdapter adapter = null;
  List downloadedItems = null;
  private List selectedCities = new ArrayList();

  /**
   * Runs nothing unless external storage is mounted and a connected network exists; each failure
   * shows its own toast or dialog. The string "mounted" equals Environment.MEDIA_MOUNTED and
   * "connectivity" equals Context.CONNECTIVITY_SERVICE.
   */
  static void startDownload(OfflineMapDownloadFragment paramFragment, List paramList, OnDownloadAddedListener paramCallback)
  {
    // A mounted SD card and an active connection are required before downloading
    boolean ready;
    if (!Environment.getExternalStorageState().equals("mounted"))
    {
      ToastUtil.show(paramFragment.getActivity(), R.string.global_insert_sd);
      ready = false;
    }
    else
    {
      NetworkInfo localNetworkInfo = ((ConnectivityManager)paramFragment.getActivity().getSystemService("connectivity")).getActiveNetworkInfo();
      if ((localNetworkInfo == null) || (!localNetworkInfo.isConnected()))
      {
        DialogHelper.createNetUnusedDialog(paramFragment, null, null, 0).show();
        ready = false;
      }
      else
      {
        ready = true;
      }
    }
    if (ready)
    {
      // The task is built once and then either handed to the confirm-button listener or run
      // directly.
      Runnable localRunnable = new AddDownloadTask(paramFragment, paramList, paramCallback);
      // On a mobile network the user confirms first, otherwise the download starts right away
      if (NetworkUtil.isMobileNetwork(paramFragment.getActivity()))
      {
        MessageDialog.createTextDialog(paramFragment.getActivity(), paramFragment.getString(R.string.app_name), paramFragment.getString(R.string.offine_map_confirm_net_type), new DownloadDialogNoOpListener(paramFragment), new DownloadDialogConfirmListener(paramFragment, localRunnable), null, null).show();
      }
      else
      {
        ToastUtil.show(paramFragment.getActivity(), R.string.offline_map_use_wifi);
        // run() executes on the calling thread before startDownload returns.
        localRunnable.run();
      }
    }
  }

  /**
   * Returns false when nothing is downloaded, and true as soon as a stored route id equals the
   * city's code.
   */
  static boolean isDownloaded(OfflineMapDownloadFragment paramFragment, City paramCity)
  {
    if ((paramFragment.downloadedItems != null) && (!paramFragment.downloadedItems.isEmpty()))
    {
      Iterator localIterator = paramFragment.downloadedItems.iterator();
      while (localIterator.hasNext())
      {
        if (((NaviOption)localIterator.next()).getRouteId().equals(paramCity.getCode()))
          return true;
      }
    }
    return false;
  }

  @Override
  public final void handleEvent(ActionEvent paramActionEvent)
  {
  }

  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    // The view is rebuilt on every call, and downloadedItems and selectedCities are reloaded each
    // time.
    this.rootView = paramLayoutInflater.inflate(R.layout.fragment_offlinemap_select_city, null);
    this.headerView = ((HeaderView)this.rootView.findViewById(R.id.headerView));
    this.headerView.setTitle(R.string.offline_map_add_city);
    this.headerView.setRightButtonVisibility(4);
    this.headerView.setClickHandler(new HeaderClickHandler((HomeActivity)getActivity(), this));
    this.listView = ((ListView)this.rootView.findViewById(R.id.lvProvincesAndCity));
    this.adapter = new ProvinceAdapter(getActivity());
    this.adapter.setListener(new DownloadRequestListener(this));
    this.listView.setAdapter(this.adapter);
    this.downloadedItems = new OfflineMapPorcessor(getActivity()).getDownloadedMapItems();
    this.selectedCities = new ArrayList();
    this.selectedCities.clear();
    if ((this.downloadedItems != null) && (!this.downloadedItems.isEmpty()))
    {
      Iterator localIterator = this.downloadedItems.iterator();
      while (localIterator.hasNext())
      {
        NaviOption localNaviOption = (NaviOption)localIterator.next();
        // Only the code and name are set on each City.
        City localCity = new City();
        localCity.setCode(localNaviOption.getRouteId());
        localCity.setName(localNaviOption.getAddress());
        this.selectedCities.add(localCity);
      }
    }
    this.adapter.setSelectedCities(this.selectedCities);
    return this.rootView;
  }
}
