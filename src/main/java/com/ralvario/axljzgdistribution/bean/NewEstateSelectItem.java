/*
 * Pairs one NewEstate with a selection flag that starts false, while the estate stays null until
 * setNewEstate is called.
 */
package com.ralvario.axljzgdistribution.bean;

public class NewEstateSelectItem {
    private boolean mSelected;
    private NewEstate mNewEstate;

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    public NewEstate getNewEstate() {
        return mNewEstate;
    }

    public void setNewEstate(NewEstate newEstate) {
        mNewEstate = newEstate;
    }
}
