// Stand-in for com.github.javiersantos.appupdater.enums.UpdateFrom (AppUpdater library).
package com.github.javiersantos.appupdater.enums;

/**
 * Where the latest version is read from.
 */
public enum UpdateFrom {
    JSON
}
