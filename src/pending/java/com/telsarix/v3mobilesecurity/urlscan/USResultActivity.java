/*
 * Shows one URL scan result taken from the launching intent: the URL under KEY_EXTRA_RESULT_URL
 * and an int under KEY_EXTRA_RESULT that UrlResult splits into a result code and a threat code.
 * The threat code picks the description text, the action button closes the screen, and each
 * display sends an analytics event and adds the default banner ad to mainContainer.
 */
package com.telsarix.v3mobilesecurity.urlscan;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telsarix.v3mobilesecurity.ad.AdActivity;
import com.telsarix.v3mobilesecurity.ad.AdUtils;
import com.telsarix.v3mobilesecurity.main.AppLabelResolver;
import com.telsarix.v3mobilesecurity.soda.R;

import lib.core.url.UrlResult;
import lib.core.common.stats.event.Analytics;

/**
 * URL 스캔 결과 화면
 * <p>
 * 이 클래스는 URL 검사 결과 화면입니다.
 * </p>
 */
public class USResultActivity extends AdActivity {

    /**
     * 결과를 화면에 표시 합니다.
     *
     * @param intent
     */
    private void showResult(Intent intent) {
        String url = intent.getStringExtra("KEY_EXTRA_RESULT_URL");
        // A missing extra reads as -1 and is still passed to UrlResult for splitting.
        int scanResult = intent.getIntExtra("KEY_EXTRA_RESULT", -1);

        int scanResultCode = UrlResult.getResultCode(scanResult);
        int threatResultCode = UrlResult.getThreatCode(scanResult);

        // Only result code 3 replaces the title; any other code keeps the layout's title.
        if (scanResultCode == 3) {
            // prepare result string
            TextView resultTitle = (TextView)findViewById(R.id.text_title);
            resultTitle.setText(R.string.URL_RESULT_TTL01);
        }

        //result url
        TextView resultBrand = (TextView) findViewById(R.id.text_des_result);
        if (resultBrand!=null && url != null){
            resultBrand.setText(url);
        }

        //attack type    
        TextView txtAttackType = (TextView) findViewById(R.id.text_des);
        AppLabelResolver appLabelResolver= new AppLabelResolver();
        String attackType = appLabelResolver.getThreatName(this, threatResultCode);

        // With no threat name only the general description is shown; otherwise the threat line
        // sits above it in bold.
        if(attackType.isEmpty()) {
            txtAttackType.setText(getString(R.string.QR_URL_DES01));
        } else {
            String strTemp = getString(R.string.URL_RESULT_TXT01, attackType);
            String strComplete = strTemp + '\n' + getString(R.string.QR_URL_DES01);
            SpannableString ss = new SpannableString(strComplete);
            StyleSpan boldStyle = new StyleSpan(android.graphics.Typeface.BOLD);
            // The bold span covers exactly the threat line: for a 20-character threat line it
            // spans 0 to 20, leaving the newline and description plain.
            ss.setSpan(boldStyle,0,strTemp.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            txtAttackType.setText(ss);
        }

        Button actionBtn = (Button) findViewById(R.id.btn_action);
        if(actionBtn!=null){
            //btn click event
            actionBtn.setOnClickListener((v) -> this.onActionClick(v));
        }

        Analytics.sendEvent("URL 검사결과", "광고", "URL 결과", "");
        super.addADViewDefault(findViewById(R.id.mainContainer)); //배너광고

    }

    private void onActionClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setBannerSpot(AdUtils.AD_SPOT_TYPE.URL_SCAN);
        super.onCreate(savedInstanceState);
        // The layout is set before showResult because its findViewById calls need the inflated
        // views.
        setContentView(R.layout.activity_us_result);
        showResult(this.getIntent());
    }
}
