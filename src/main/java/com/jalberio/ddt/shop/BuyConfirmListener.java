/*
 * Handles the OK button of the shared notice popup that PurchaseDialog opens when it refuses a
 * purchase. On action 0 it removes the popup if it is still active. It then either pops two pages
 * and opens the loading scene, when PurchaseDialog.buying is false, or closes the given purchase
 * dialog and clears that flag.
 */
package com.jalberio.ddt.shop;

import com.jalberio.ddtgame.BackNavigator;
import com.jalberio.ddtgame.SceneNavigator;
import com.privirex.engine.GameActivity;
import com.privirex.engine.Touch;
import com.privirex.engine.callback.HitTester;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.widget.UiNode;

final class BuyConfirmListener implements HitTester {
	private PurchaseDialog dialog;
	
	BuyConfirmListener(PurchaseDialog purchaseDialog) {
		dialog = purchaseDialog;
	}
	
	@Override
	public final boolean hits(UiNode sender, Touch touch) {
		if (sender == ResourceLoader.popup.okButton && touch.action == 0) {
			if (ResourceLoader.popup.isActive()) {
				GameActivity.getInstance().removeChild(ResourceLoader.popup);
			}
			
			if (!PurchaseDialog.buying) {
				BackNavigator.popPages(2);
				SceneNavigator.openLoading();
			} else {
				GameActivity.getInstance().removeChild(dialog);
				PurchaseDialog.buying = false;
			}
		}
		return false;
	}
}
