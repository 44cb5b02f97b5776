// Stand-in for the Mezzo Media common ad library (not served here): the ad server's answer.
package com.mezzo.common.network.data;

import java.util.ArrayList;
import java.util.List;

public class AdResponse {
    private final AdList adList = new AdList();
    private String returnCode, sdkKind, sdkType;

    public AdList getAdList() { return adList; }
    public String getReturnCode() { return returnCode; }
    public String getSdkKind() { return sdkKind; }
    public String getSdkType() { return sdkType; }

    /** The ads of an answer. */
    public static class AdList {
        private final List<Object> items = new ArrayList<>();

        public int getCount() { return items.size(); }
        public Object getItem(int index) { return items.get(index); }
    }
}
