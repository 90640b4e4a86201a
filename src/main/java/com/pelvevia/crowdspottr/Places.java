/*
 * Activity that only runs the base onCreate and sets no content view.
 */
package com.pelvevia.crowdspottr;

import android.app.Activity;
import android.os.Bundle;

public class Places extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
}
