/*
 * Holds one permission name as a string constant in a nested permission class.
 */
package com.telvavel.game.fish3;

public final class Manifest {
	public static final class permission {
		public static final String MESSAGE = "org.agoo.android.permission.MESSAGE";
    }

}
