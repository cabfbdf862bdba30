/*
 * Plain holder pairing a Fragment class with a title and page id; the package-private fields are
 * set by the constructor with no checks on the values.
 */
package com.talvatia.PocketWelderHelper;

import androidx.fragment.app.Fragment;

// Class to store information about each page
class PageInfo {
    Class<? extends Fragment> fragmentClass;
    String title;
    String pageId;

    PageInfo(Class<? extends Fragment> fragmentClass, String title, String pageId) {
        this.fragmentClass = fragmentClass;
        this.title = title;
        this.pageId = pageId;
    }
}
