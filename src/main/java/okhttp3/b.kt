package okhttp3

/** An authenticator that knows no credentials and makes no attempt to authenticate.  */
internal class b : Authenticator {
  /**
   * Returning null stops OkHttp retrying; the challenge response is returned.
   */
  override fun authenticate(
    route: Route?,
    response: Response,
  ): Request? = null
}
