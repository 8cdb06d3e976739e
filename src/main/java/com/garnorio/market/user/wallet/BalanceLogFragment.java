/*
 * Reuses the change-log list behaviour inherited from ChangeLogFragment, supplying only the
 * balance-log layout, its loading view id and a statistics page name.
 */
package com.garnorio.market.user.wallet;

import com.garnorio.market.fragment.user.wallet.ChangeLogFragment;
import com.yxxinglin.xzid5411.R;

public class BalanceLogFragment extends ChangeLogFragment {

	@Override
	protected int getLoadingId() {
		return R.id.fragment_balance_log;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_balance_log;
	}

	@Override
	public String getPageName() {
		return "UserBalanceLogFragment";
	}
}
