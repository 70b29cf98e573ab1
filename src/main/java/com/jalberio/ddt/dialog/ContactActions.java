/*
 * Runs the contact panel flow through static methods over the shared game manager. openContact
 * shows the current window, may prepare a SkillScreen, sets the request flags and pending id, and
 * sends the summon and upgrade-level packets. showContact hides that window and builds a
 * SelectionPanel, using any prepared SkillScreen. The remaining methods push attribute-table data
 * into the doll panel, its item bar and the glory layer.
 */
package com.jalberio.ddt.dialog;

import com.jalberio.ddtgame.FXDDTActivity;
import com.jalberio.ddtgame.Layout;
import com.jalberio.ddt.glory.GloryLayer;
import com.jalberio.ddt.hall.SkillScreen;
import com.privirex.engine.GameActivity;
import com.privirex.engine.log.ResourceLoader;
import com.privirex.engine.net.PacketProtocol;

public final class ContactActions {
    /**
     * Set only by openContact when withSkill is true, and cleared by every showContact, so a
     * prepared screen attaches to the next panel only.
     */
    private static SkillScreen pendingScreen;
    private static boolean active = false;

    public static void resetState() {
        FXDDTActivity.gameManager.panelB.pendingAction = 2;
    }

    public static void showContact(int id) {
        active = false;
        ResourceLoader.hideCurrentWindow();
        SelectionPanel panel;
        // Any id other than table A's, including one matching neither table, falls back to table
        // B.
        if (FXDDTActivity.gameManager.attrTableA.id == id) {
            panel = new SelectionPanel(FXDDTActivity.gameManager.attrTableA);
        } else {
            panel = new SelectionPanel(FXDDTActivity.gameManager.attrTableB);
        }
        // With a skill screen, the preview moves 90 pixels left and its right edge and the close
        // button shift by panelOffsets[2] to make room, and the panel goes on layer 1 rather than
        // 3.
        if (pendingScreen != null) {
            panel.preview.bounds.offset(-90, 0);
            panel.startFade();
            panel.expandPanel();
            panel.preview.bounds.right += Layout.panelOffsets[2];
            panel.closeButton.bounds.offset(Layout.panelOffsets[2], 0);
            panel.preview.addChild(pendingScreen, 1);
            GameActivity.getInstance().addChild(panel, 1);
            pendingScreen = null;
        } else {
            panel.startFade();
            GameActivity.getInstance().addChild(panel, 3);
            pendingScreen = null;
        }
    }

    /**
     * When withSkill is false, any screen already pending stays in place for the next showContact.
     */
    public static void openContact(int id, boolean withSkill) {
        if (!active) {
            active = true;
        }
        ResourceLoader.showCurrentWindow();
        if (withSkill) {
            pendingScreen = new SkillScreen(id);
        }
        FXDDTActivity.gameManager.panelB.pendingAction = 1;
        FXDDTActivity.gameManager.upgradeRequest = 1;
        FXDDTActivity.gameManager.summonRequest = 1;
        FXDDTActivity.gameManager.pendingId = id;
        PacketProtocol.sendHeroSummon(id);
        PacketProtocol.sendUpgradeLevel(id); // last: its answer shows the doll, the equipment already read
    }

    public static void refreshContact() {
        if (PanelManager.getInstance().scene != null) {
            PanelManager.getInstance().scene.dollPanel.bindData(FXDDTActivity.gameManager.attrTableA);
        }
    }

    public static void updateName(int id) {
        // When the id is not table A's and table B is null, neither the rank list nor the
        // fight-power label changes.
        if (FXDDTActivity.gameManager.attrTableA.id == id) {
            GloryLayer.instance.rankList.setUnit(FXDDTActivity.gameManager.attrTableA);
            GloryLayer.instance.infoLabels[1].setText(new StringBuilder(String.valueOf(FXDDTActivity.gameManager.attrTableA.fightPower)).toString());
        } else if (FXDDTActivity.gameManager.attrTableB != null) {
            GloryLayer.instance.rankList.setUnit(FXDDTActivity.gameManager.attrTableB);
            GloryLayer.instance.infoLabels[1].setText(new StringBuilder(String.valueOf(FXDDTActivity.gameManager.attrTableB.fightPower)).toString());
        }
    }

    public static void closeContact() {
        if (PanelManager.getInstance().scene != null) {
            PanelManager.getInstance().scene.dollPanel.itemBar.refresh();
        }
    }
}
