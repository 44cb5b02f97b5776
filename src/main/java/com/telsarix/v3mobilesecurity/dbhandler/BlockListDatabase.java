package com.telsarix.v3mobilesecurity.dbhandler;

import com.telsarix.v3mobilesecurity.data.BlockedNumber;
import com.telsarix.v3mobilesecurity.database.ReportDbHandler;

import java.util.ArrayList;
import java.util.List;

import model2.CallBlockModel;
import model2.TwoNumberModel;

/**
 * The call block list as the older call-block screens read it: type 2 rows are the blocked numbers,
 * type 3 rows the prefixes. Both live in the app's database (ReportDbHandler), which the call block
 * check and the CallBlockActivity pages use.
 */
public class BlockListDatabase {
	public static final int TYPE_NUMBER = 2;
	public static final int TYPE_PREFIX = 3;

	private final ReportDbHandler db = new ReportDbHandler();

	public List<BlockedNumber> getBlockedNumbers(int type) {
		ArrayList<BlockedNumber> list = new ArrayList<>();
		if (type == TYPE_PREFIX) {
			for (TwoNumberModel m : db.listTwoNumbers()) {
				list.add(new BlockedNumber(m.getId(), type, m.getPhoneNumber()));
			}
		} else {
			for (CallBlockModel m : db.listUsageAll()) {
				list.add(new BlockedNumber(m.getId(), type, m.getPhoneNumber()));
			}
		}
		return list;
	}

	public long countDirectNumbers() {
		return db.countCallBlocks();
	}

	public long countPrefixes() {
		return db.countDayEvents();
	}

	public void delete(BlockedNumber item) {
		if (item.getType() == TYPE_PREFIX) {
			TwoNumberModel m = new TwoNumberModel();
			m.setId(item.getId());
			db.deleteTwoNumber(m);
		} else {
			CallBlockModel m = new CallBlockModel();
			m.setId(item.getId());
			db.deleteCallBlock(m);
		}
	}
}
