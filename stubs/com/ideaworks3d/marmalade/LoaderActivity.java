// Stand-in for the game engine's loader activity (not rebuilt here): it only records the running
// activity in m_Activity, where the engine's native side and the project's code find it.
package com.ideaworks3d.marmalade;

import android.app.Activity;
import android.os.Bundle;

public class LoaderActivity extends Activity {

	public static LoaderActivity m_Activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_Activity = this;
	}
}
