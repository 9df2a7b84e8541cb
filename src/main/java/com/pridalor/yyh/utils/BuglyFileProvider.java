/*
 * Subclasses FileProvider without adding anything, so all behavior is inherited.
 */
package com.pridalor.yyh.utils;

import android.support.v4.content.FileProvider;

public class BuglyFileProvider extends FileProvider {
}
