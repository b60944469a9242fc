package com.kunzisoft.switchdatetime;

/**
 * Stand-in: the date-time dialog library this names is served by no registry here. The app only
 * declares a field of this type and never uses it, so the stand-in has no members.
 */
public class SwitchDateTimeDialogFragment {
}
