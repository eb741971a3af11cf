/*
 * Subclass of the AndroidX FileProvider with no added behaviour, giving the app its own provider
 * class.
 */
package com.brateno.server.ctsluckbox.utils;

public class FileProvider extends androidx.core.content.FileProvider {

}
