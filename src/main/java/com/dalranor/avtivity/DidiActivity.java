/*
 * Opens the DiDi open-API web screen, then sets this app's activity_didi layout as its content.
 */
package com.dalranor.avtivity;

import android.os.Bundle;

import com.sdu.didi.openapi.DiDiWebActivity;
import com.dalranor.R;

public class DidiActivity extends DiDiWebActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_didi);
	}

}
