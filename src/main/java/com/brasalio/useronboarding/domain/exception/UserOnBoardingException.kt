/*
 * Onboarding failures modeled as a sealed set of singleton runtime exceptions, each with a fixed
 * message, so callers can branch exhaustively on the type.
 */
package com.brasalio.useronboarding.domain.exception

/**
 * Overriding message makes it non-null, and it is never null for these objects.
 */
sealed class UserOnBoardingException(override val message: String) : RuntimeException() {

    private companion object

    /**
     * Each case is one shared instance, so its stack trace is captured once, at first use.
     */
    object InvalidCustomerIdException : UserOnBoardingException("Invalid Customer ID")

    object InvalidAccessTokenException : UserOnBoardingException("Invalid Access Token")

    object InvalidNameException : UserOnBoardingException("Invalid Name")

    object InvalidUserIdException : UserOnBoardingException("Invalid userId")

    object NullResponseException : UserOnBoardingException("Null response")

    object EmptyStatusException : UserOnBoardingException("No status saved")

    object EmptyUserFavoriteBrandsException : UserOnBoardingException("No user favorite brands saved")

    object FirebaseABNotEnabledException : UserOnBoardingException("user onboarding not enabled")

    object FeatureNotEnabledException : UserOnBoardingException("Something went wrong, Please try again later.")
}
