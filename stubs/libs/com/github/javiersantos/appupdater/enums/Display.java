// Stand-in for com.github.javiersantos.appupdater.enums.Display (AppUpdater library).
package com.github.javiersantos.appupdater.enums;

/**
 * How an available update is shown.
 */
public enum Display {
    DIALOG
}
