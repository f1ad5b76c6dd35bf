package com.jalrorel.sdk.android;

import android.os.Bundle;

/**
 * Added when the app config names a demo build (DMVER2).
 */
class DemoListener extends AbstractActivityEventListener {

	private final String demoApkName;

	DemoListener(String demoApkName) {
		this.demoApkName = demoApkName;
	}

	public void onCreate(Bundle savedInstanceState) {
		System.out.println("[HCSDK] Demo - onCreate(" + demoApkName + ")");
	}
}
