package app.location.tracking

/** Whether the user has agreed to the privacy policy and user agreement, kept in Prefs. */
object AgreementState {
    private const val KEY = "agreement_agreed"

    fun isAgreed(): Boolean = Prefs.getBoolean(KEY)

    fun setAgreed(agreed: Boolean) = Prefs.putBoolean(KEY, agreed)
}
