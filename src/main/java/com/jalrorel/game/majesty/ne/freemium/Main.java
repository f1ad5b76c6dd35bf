/*
 * Application class for the game; all behaviour comes from HCApplication.
 */
package com.jalrorel.game.majesty.ne.freemium;

import com.jalrorel.sdk.android.HCApplication;

public class Main extends HCApplication
{ 
}
