/*
 * Shows the packages stored under "exce_app_list" and lets the user remove or add entries.
 * onCreate sets up the list and calls loadExceList, whose ExceAppsLoadTask reports each entry
 * through onAppLoaded as a what=2 message to ExceHandler. onLoadFinished then sorts the list and
 * refreshes the menu. The toolbar menu either deletes checked entries, rewriting the preference
 * from what remains, or opens BoostAppListActivity with request code 1001 and reloads when it
 * returns a positive "addcount". The menu's first item is enabled only while some entry is
 * checked.
 */
package com.telsarix.v3mobilesecurity.boostplus;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.telsarix.mobilecommon.Util.pref.PrefManager;
import com.telsarix.v3mobilesecurity.boostplus.applist.AppItem;
import com.telsarix.v3mobilesecurity.boostplus.applist.AppListAdapter;
import com.telsarix.v3mobilesecurity.boostplus.listener.AppLoadListener;
import com.telsarix.v3mobilesecurity.boostplus.loader.ExceAppsLoadTask;
import com.telsarix.v3mobilesecurity.boostplus.util.AppItemComparator;
import com.telsarix.v3mobilesecurity.soda.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class BoostExceActivtiy extends AppCompatActivity implements AdapterView.OnItemClickListener, AppLoadListener {
    private ListView exceListView = null;   //예외앱 리스트
    /**
     * Created in onCreate with the no-argument constructor, so messages run on the thread that ran
     * onCreate. Loaded items reach the adapter only through it.
     */
    private ExceHandler handler = null;

    private AppListAdapter adapter = null;  //예외앱 리스트 데이터

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boostsetactivtiy);

        //핸들러 초기화
        handler = new ExceHandler();

        //툴바 설정
        initToolbar();

        //예외앱 리스트 설정
        exceListView = (ListView)findViewById(R.id.runapplist);
        adapter = new AppListAdapter(this);
        exceListView.setAdapter(adapter);
        exceListView.setOnItemClickListener(this);

        //예외앱 리스트 empty화면 설정
        LinearLayout emptyView = (LinearLayout)findViewById(R.id.exceemptylist);
        exceListView.setEmptyView(emptyView);

        loadExceList();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        // Back and the up arrow both pass through here, so the starting activity receives
        // RESULT_OK whenever the user leaves this way.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_boost_setting, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Whichever item comes first in menu_boost_setting is enabled only while an entry is
        // checked. Calling invalidateOptionsMenu after taps, deletes and loading makes this run
        // again.
        MenuItem item = menu.getItem(0);
        item.setEnabled(hasCheckedApps());
        return true;
    }

    //툴바 아이템 선택
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_boost_del: //선택 삭제
                // Checked entries are gone afterwards, so the invalidate that follows disables the
                // first menu item.
                removeSelectedApps();
                invalidateOptionsMenu();
                break;
            case R.id.action_boost_add: //추가하기
                Intent intent = new Intent(this, BoostAppListActivity.class);
                // 1001 is the code onActivityResult matches. The slide pair mirrors the one
                // BoostAppListActivity plays when it finishes.
                startActivityForResult(intent, 1001);
                overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                break;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // BoostAppListActivity sets RESULT_OK only from its add button. With an addcount of 3 the
        // list reloads and the toast is formatted with 3. With 0 or a missing extra nothing
        // happens.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1001:
                    if (null != data) {
                        int count = data.getIntExtra("addcount", 0);
                        if (count > 0) {
                            loadExceList();
                            Toast.makeText(this, String.format(getString(R.string.BOOS_EXCE_APP_TOAST01), count), Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
            }
        }
    }



    /***********************************************************
     * 화면 리스트 구성
     * [onItemClick] - 예외앱 리스트 선택
     ***********************************************************/
    //예외앱 리스트 선택
    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        CheckBox checkBox = (CheckBox)v.findViewById(R.id.appchk);
        checkBox.setChecked(!checkBox.isChecked());
        // The item at the tapped position keeps the flag that hasCheckedApps and
        // removeSelectedApps read.
        adapter.getItems().get(position).checked = checkBox.isChecked();

        //메뉴 상태 변경
        invalidateOptionsMenu();
    }



    /******************************************
     * 장치 앱 로딩
     * [onAppScanned, onLoadStarted, onAppLoaded,
     * onLoadProgress, onLoadFinished] - 장치 앱 로딩
     ******************************************/
    //앱 로딩 콜백
    @Override
    public void onAppScanned(AppItem appItem) { }

    @Override
    public void onLoadStarted(int state) { }

    @Override
    public void onAppLoaded(AppItem appItem) {
        Message msg = Message.obtain();
        // what=2 is the only code ExceHandler handles.
        msg.what = 2;
        msg.obj = appItem;
        handler.sendMessage(msg);
    }

    @Override
    public void onLoadProgress(int state) { }

    @Override
    public void onLoadFinished(int state) {
        // Re-evaluates the first menu item once every entry has arrived.
        invalidateOptionsMenu();

        if (null != adapter)
            adapter.setLoading(false);

        //선택된 정렬
        ArrayList<AppItem> appList = adapter.getItems();
        // Sorts the whole list in place through a subList covering all of it, then redraws.
        Collections.sort(appList.subList(0, appList.size()), new AppItemComparator());
        adapter.notifyDataSetChanged();
    }



    /******************************************
     * 툴바 설정
     * [initToolbar] - 툴바 초기 설정
     ******************************************/
    //툴바 설정
    private void initToolbar() {
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getResources().getString(R.string.BOOS_EXCE_APP_TTL01));
        actionBar.setDisplayHomeAsUpEnabled(true);
    }



    /******************************************
     * 예외앱 리스트 로딩/삭제
     * [loadExceList, removeSelectedApps,
     * hasCheckedApps] - 예외앱 관리 리스트
     ******************************************/
    //예외앱 리스트 로딩
    private void loadExceList() {
        // Clearing first makes a reload replace the entries instead of appending a second copy of
        // each.
        adapter.getItems().clear();
        ExceAppsLoadTask exceAppTask = new ExceAppsLoadTask(this);
        exceAppTask.setListener(this);
        exceAppTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    //선택된 예외 항목 삭제
    private void removeSelectedApps() {
        // Works in two passes. The iterator's remove drops checked items while walking the list,
        // which a for-each loop could not do without a ConcurrentModificationException. The second
        // pass writes out the remaining packages. Example: entries a (checked), b and c leave [b,
        // c], store "b;c;" and report a count of 1. Removing every entry stores an empty string.
        int count = 0;
        String exceList = "";
        ArrayList<AppItem> appList = adapter.getItems();

        //선택된 앱 리스트 삭제
        Iterator<AppItem> array = appList.iterator();
        while (array.hasNext()) {
            AppItem apps = array.next();
            if (true == apps.checked) {
                array.remove();
                count++;
            }
        }

        //남은 항목 저장
        for (AppItem apps : appList) {
            // Every item left after the first pass is unchecked, so this test passes for each of
            // them.
            if (false == apps.checked)
                exceList = exceList + apps.packageName + ";";
        }
        PrefManager pref = new PrefManager(this);
        // Replaces the whole stored list with the packages still held by the adapter.
        pref.putString("exce_app_list", exceList);

        //리스트 갱신
        adapter.notifyDataSetChanged();

        //삭제 메시지 표시
        Toast.makeText(this, String.format(getString(R.string.BOOS_EXCE_APP_TOAST02), count), Toast.LENGTH_LONG).show();
    }

    //선택된 앱 여부 리턴
    private boolean hasCheckedApps() {

        // Returns true at the first checked item, and false for an empty list.
        ArrayList<AppItem> appList = adapter.getItems();
        for (AppItem apps : appList) {
            if (true == apps.checked)
                return true;
        }

        return false;
    }



    /******************************************
     * 핸들러 정의
     * [ExceHandler] - 예외앱 목록 추가 핸들러
     ******************************************/
    //예외앱 리스트 핸들러
    private class ExceHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 2:
                    // Appends one entry per message and redraws, so the list grows as the loader
                    // reports.
                    adapter.addItem((AppItem)msg.obj);
                    adapter.notifyDataSetChanged();
                    break;
            }

        }


    }




}
