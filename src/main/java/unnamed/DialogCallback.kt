package unnamed

/** Told which of a dialog's buttons was tapped. */
interface DialogCallback {
    fun onPrimaryClick()

    fun onSecondaryClick()

    fun onCloseClick()
}
