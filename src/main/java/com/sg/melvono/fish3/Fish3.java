package com.sg.melvono.fish3;

import com.sg.melvono.game.SGBaseActivity;

/**
 * 游戏的启动界面。
 */
public class Fish3 extends SGBaseActivity {
}
