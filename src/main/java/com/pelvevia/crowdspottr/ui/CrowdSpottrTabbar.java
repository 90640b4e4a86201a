package com.pelvevia.crowdspottr.ui;

import android.view.View;
import android.widget.Button;

/**
 * Groups tab buttons so that only one of them is selected at a time
 */
public class CrowdSpottrTabbar {
	private Button[] tabButtonList;
	private int mNoOfTabs;

	/**
	 * The group size is fixed here. All slots stay null until addTabButtonsToGroup fills them.
	 */
	public CrowdSpottrTabbar(int noOfTabs) {
		mNoOfTabs = noOfTabs;
		tabButtonList = new Button[noOfTabs];
	}

	private void setListener(final int pos) {
		if (tabButtonList != null) {
			if (tabButtonList[pos] != null) {
				tabButtonList[pos]
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View b) {
								b.setSelected(true);
								for (int i = 0; i < mNoOfTabs; i++) {
									if (i != pos) {
										tabButtonList[i].setSelected(false);
									}
								}
							}
						});
			}
		}
	}

	/**
	 * Only selects the button at pos. Other buttons keep their current selection state.
	 */
	public void setDefaultSelectedButton(int pos) {
		if(tabButtonList!=null){
			for(int i=0;i<mNoOfTabs;i++){
				if(tabButtonList[i]!=null){
					if(i==pos)
					tabButtonList[i].setSelected(true);
				}
			}
		}
	}

	/**
	 * Sets the buttons to the group ,so that only one of the group can be enabled
	 * 
	 * @param buttonList
	 */
	public void addTabButtonsToGroup(Button[] buttonList) {
		// Copies exactly mNoOfTabs entries, so buttonList must hold at least that many.
		if (buttonList != null) {
			for (int i = 0; i < mNoOfTabs; i++) {
				tabButtonList[i] = buttonList[i];
				setListener(i);
			}
		}
	}
}
