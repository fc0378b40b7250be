/*
 * Declares two file-private argument key strings and nothing else.
 */
package com.telridex.wallpaperfort.fragment

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
