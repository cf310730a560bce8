package com.zalriRel.view;

/**
 * The text a sticker may carry. The editor only passes it along (always null), so it has no
 * members.
 */
public class InforEditTextView {
}
