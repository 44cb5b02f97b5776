package com.telsarix.v3mobilesecurity.callblock;

import android.content.Context;

import com.telsarix.v3mobilesecurity.data.BlockedNumber;

import java.util.ArrayList;

/**
 * Rows of the prefix list: the same rows as the number list.
 */
public class PrefixAdapter extends DirectNumberAdapter {

	public interface PrefixListener extends DirectNumberListener {
	}

	public PrefixAdapter(Context context, ArrayList<BlockedNumber> items, PrefixListener listener) {
		super(context, items, listener);
	}
}
