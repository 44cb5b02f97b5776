/*
 * Lets the user pick installed apps and add them to the package list kept in preferences under
 * "exce_app_list", where each name is followed by ";". onCreate builds the list and adapter, then
 * loadAppList starts InstalledAppsLoadTask. Each onAppLoaded callback posts its item as a what=1
 * message to ListHandler, which appends it to the adapter, and onLoadFinished sorts the full list.
 * Taps toggle each item's checked flag, and the add button is enabled only while at least one item
 * is checked. Pressing it saves the new packages and finishes with RESULT_OK and an "addcount"
 * extra.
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
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telsarix.mobilecommon.Util.pref.PrefManager;
import com.telsarix.v3mobilesecurity.boostplus.applist.AppItem;
import com.telsarix.v3mobilesecurity.boostplus.applist.AppListAdapter;
import com.telsarix.v3mobilesecurity.boostplus.listener.AppLoadListener;
import com.telsarix.v3mobilesecurity.boostplus.loader.InstalledAppsLoadTask;
import com.telsarix.v3mobilesecurity.boostplus.util.AppItemComparator;
import com.telsarix.v3mobilesecurity.google.analytics.AnalyticsLogger;
import com.telsarix.v3mobilesecurity.soda.R;

import java.util.ArrayList;
import java.util.Collections;

public class BoostAppListActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AppLoadListener {

    private ListView appListView = null;    //앱 선택화면 리스트
    /**
     * Built in onCreate with the no-argument Handler constructor, so it handles messages on the
     * thread running onCreate. Load callbacks reach the adapter only through it, so it must exist
     * before loadAppList starts the task.
     */
    private ListHandler handler = null;

    private AppListAdapter adapter = null;  //앱 선택화면 리스트 데이터

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boost_applist);

        handler = new ListHandler();

        initToolbar();  //툴바 설정

        Button btn = (Button)findViewById(R.id.boostsetaddbtn);
        btn.setOnClickListener(this);

        //리스트 선택 설정
        appListView = (ListView)findViewById(R.id.devapplist);
        // The adapter's item list holds the checked flags that onItemClick, updateAddButtonState
        // and saveSelectedApps all read or write.
        adapter = new AppListAdapter(this);
        appListView.setAdapter(adapter);
        appListView.setOnItemClickListener(this);

        //리스트뷰 empty화면 설정
        LinearLayout emptyView = (LinearLayout)findViewById(R.id.appemptylist);
        appListView.setEmptyView(emptyView);

        loadAppList();  //장치설치 앱 로드
    }

    @Override
    public void onSaveInstanceState(Bundle outState) { }

    @Override
    public void finish() {
        super.finish();
        // Placed in finish so the slide-out animation runs on every exit path, the add button
        // included.
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        // Returns true for every item id, so items other than home are consumed without any
        // action.
        return true;
    }

    /***********************************************************
     * 화면 리스트 구성
     * [onItemClick] - 앱 선택화면 리스트 선택
     ***********************************************************/
    //앱 선택화면 리스트 선택
    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        // Toggles the row's checkbox and copies the new state into the item at the same position.
        // This assumes list positions index adapter.getItems() directly.
        CheckBox checkBox = (CheckBox)v.findViewById(R.id.appchk);
        checkBox.setChecked(!checkBox.isChecked());
        adapter.getItems().get(position).checked = checkBox.isChecked();

        //추가버튼 상태 변경
        updateAddButtonState();
    }



    /******************************************
     * 장치 앱 로딩
     * [loadAppList, onAppScanned, onLoadStarted, onAppLoaded,
     * onLoadProgress, onLoadFinished] - 장치 앱 로딩
     ******************************************/
    //장치 앱 로딩
    private void loadAppList() {
        InstalledAppsLoadTask installedAppsTask = new InstalledAppsLoadTask(this);
        installedAppsTask.setListener(this);
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of queuing
        // behind them on the default serial executor.
        installedAppsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onAppScanned(AppItem appItem) { }

    @Override
    public void onLoadStarted(int state) { }

    @Override
    public void onAppLoaded(AppItem appItem) {
        // what=1 is the only code ListHandler acts on.
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = appItem;
        handler.sendMessage(msg);
    }

    @Override
    public void onLoadProgress(int state) { }

    @Override
    public void onLoadFinished(int state) {
        // Evaluated here as well as on each tap, so the button matches the flags once every item
        // has arrived.
        updateAddButtonState();

        if (null != adapter)
            adapter.setLoading(false);

        //리스트 내에 예외앱 표시 정렬
        ArrayList<AppItem> appList = adapter.getItems();
        // Sorts every item in place with AppItemComparator, since the subList spans the whole
        // list, then redraws.
        Collections.sort(appList.subList(0, appList.size()), new AppItemComparator());
        adapter.notifyDataSetChanged();
    }



    /******************************************
     * 버튼 클릭
     * [onClick] - 버튼 클릭
     ******************************************/
    //버튼 클릭
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Returns only the number of newly stored packages. BoostExceActivtiy reloads when
            // "addcount" is above zero. Back and up finish without setResult, so the caller gets
            // RESULT_CANCELED.
            case R.id.boostsetaddbtn: {     //저장
                int count = saveSelectedApps();
                Intent intent = new Intent();
                intent.putExtra("addcount", count);
                setResult(RESULT_OK, intent);
                finish();
                break;
            }
        }

    }



    /******************************************
     * 버튼 이벤트 처리
     * [saveSelectedApps, updateAddButtonState]
     ******************************************/
    //선택된 예외 앱 저장
    private int saveSelectedApps() {
        // Entries are stored as names each followed by ";", e.g. "com.a;com.b;". Prepending ";"
        // makes the contains test match whole names. Saving "com.b" searches for ";com.b;" in
        // ";com.a;com.b;" and skips it, while "b" searches for ";b;" and is appended. Only
        // appended packages are counted and logged.
        int count = 0;
        PrefManager pref = new PrefManager(this);
        String exceList = pref.getString("exce_app_list", "");
        ArrayList<AppItem> appList = adapter.getItems();
        for (AppItem apps : appList) {
            if (true == apps.checked) {
                if (!(";" + exceList).contains(";" + apps.packageName + ";")) {    //중복처리
                    exceList = exceList + apps.packageName + ";";
                    count++;
                    AnalyticsLogger.sendEvent("부스터", "부스터", "부스터 예외 선택", apps.packageName);
                }
            }
        }
        pref.putString("exce_app_list", exceList);

        return count;
    }

    //버튼 상태 변경
    private void updateAddButtonState() {
        // Enabled as soon as one checked item is found. An empty list, or one with nothing
        // checked, disables the button.
        Button btn = (Button)findViewById(R.id.boostsetaddbtn);

        //추가하기 버튼 활성화/비활성화
        boolean isChecked = false;
        ArrayList<AppItem> appList = adapter.getItems();
        for (AppItem apps : appList) {
            if (true == apps.checked) {
                isChecked = true;
                break;
            }
        }
        btn.setEnabled(isChecked);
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
        actionBar.setTitle(getResources().getString(R.string.BOOS_EXCE_APP_TTL02));
        // The up arrow reports android.R.id.home, which onOptionsItemSelected turns into
        // onBackPressed.
        actionBar.setDisplayHomeAsUpEnabled(true);
    }



    /******************************************
     * 핸들러 정의
     * [ListHandler] - 앱 목록 추가 핸들러
     ******************************************/
    //앱 선택화면 핸들러
    private class ListHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    // Appends one item per message and redraws at once, so the list fills in as
                    // the loader reports each app. Other what values are ignored.
                    adapter.addItem((AppItem)msg.obj);
                    adapter.notifyDataSetChanged();
                    break;
            }

        }


    }

}
