/*
 * Declares an empty class with no fields or methods.
 */
package com.galmetra.android.mc.file.downloader;

public class Downloader {
}
