/*
 * Describes the help-section configuration as a tree of immutable data classes that Gson fills
 * from JSON and that the parcelize plugin makes Parcelable, so one parsed instance can travel
 * between screens inside a Bundle or Intent. The root holds one optional object per page, and each
 * page object is read only from its own JSON section. Every property is nullable, so a missing key
 * or section stays null and readers must handle that.
 */
package com.brasalio.tatacliq.cliqcare.home.data.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Each parameter defaults to null, so code can build a partial config such as
 * CliqCareConfigModel(contactUsPage = page) and leave the other pages null.
 */
@Parcelize
data class CliqCareConfigModel(
    @SerializedName("cliqCareHomePage")
    val cliqCareHomePage: CliqCareHomePage? = null,
    @SerializedName("contactUsPage")
    val contactUsPage: ContactUsPage? = null,
    @SerializedName("issueRaisedByYouPage")
    val issueRaisedByYouPage: IssueRaisedByYouPage? = null,
    @SerializedName("otherIssuePage")
    val otherIssuePage: OtherIssuePage? = null,
    @SerializedName("questionPage")
    val questionPage: QuestionPage? = null,
    @SerializedName("recentOrderPage")
    val recentOrderPage: RecentOrderPage? = null,
    @SerializedName("solutionPage")
    val solutionPage: SolutionPage? = null
) : Parcelable {
    /**
     * Three page types use this class under the same key "chatbotData", so each page carries its
     * own chatbot settings and they can differ between pages. Several JSON keys differ from the
     * property names: "imageComplete" fills btnImageComplete and "isChatbotEnable" fills
     * isChatBotEnable. A property can only be renamed safely if its annotation keeps the old key.
     * There are no defaults, so building one in code needs every argument, and a null flag is not
     * the same as false.
     */
    @Parcelize
    data class ChatBotData(
        @SerializedName("isChatbotEnable")
        val isChatBotEnable: Boolean?,
        @SerializedName("imageComplete")
        val btnImageComplete: String?,
        @SerializedName("imageSmallComplete")
        val btnImageSmallComplete: String?,
        @SerializedName("imageIcon")
        val btnIcon: String?,
        @SerializedName("bgColour")
        val bgColour: String?,
        @SerializedName("text")
        val text: String?
    ) : Parcelable

    /**
     * The key "csTimeCallout" fills callCenterTiming. The page carries two alternative titles, one
     * for when the web form and call-me-back are both disabled and one for when either is enabled;
     * the model stores both and does not choose between them.
     */
    @Parcelize
    data class ContactUsPage(
        @SerializedName("callMeBackTitle")
        val callMeBackTitle: String? = null,
        @SerializedName("contactNumber")
        val contactNumber: String? = null,
        @SerializedName("contactNumberText")
        val contactNumberText: String? = null,
        @SerializedName("headerImage")
        val headerImage: String? = null,
        @SerializedName("letUshelpTitle")
        val letUshelpTitle: String? = null,
        @SerializedName("convenientSubTitle")
        val convenientSubTitle: String? = null,
        @SerializedName("proTipTitle")
        val proTipTitle: String? = null,
        @SerializedName("proTipText")
        val proTipText: String? = null,
        @SerializedName("proTipContent")
        val proTipContent: String? = null,
        @SerializedName("weAreSorryTitle")
        val weAreSorryTitle: String? = null,
        @SerializedName("webformAndCallMeBothDisabledTitle")
        val webformAndCallMeBothDisabledTitle: String? = null,
        @SerializedName("webformOrCallMeAnyValueEnabledTitle")
        val webformOrCallMeAnyValueEnabledTitle: String? = null,
        @SerializedName("writeToUsTitle")
        val writeToUsTitle: String? = null,
        @SerializedName("csTimeCallout")
        val callCenterTiming: String? = null,
        @SerializedName("chatWithUsSectionTitle")
        val chatWithUsSectionTitle: String? = null,
        @SerializedName("writeToUsSectionTitle")
        val writeToUsSectionTitle: String? = null,
        @SerializedName("callSectionTitle")
        val callSectionTitle: String? = null,
        @SerializedName("chatbotData")
        val chatBotData: ChatBotData? = null
    ) : Parcelable

    /**
     * Uses the same key as CliqCareHomePage.issueRaisedByYouTitle, but it is read from this page's
     * section, so the two values can differ.
     */
    @Parcelize
    data class IssueRaisedByYouPage(
        @SerializedName("issueRaisedByYouTitle")
        val issueRaisedByYouTitle: String?
    ) : Parcelable

    /**
     * allHelpTopicTitle also appears on the home page; each copy is filled only from its own
     * section.
     */
    @Parcelize
    data class OtherIssuePage(
        @SerializedName("allHelpTopicTitle")
        val allHelpTopicTitle: String?,
        @SerializedName("chooseYourIssueTypeDescription")
        val chooseYourIssueTypeDescription: String?,
        @SerializedName("chooseYourIssueTypeTitle")
        val chooseYourIssueTypeTitle: String?
    ) : Parcelable

    /**
     * contactNumber and contactNumberText reuse ContactUsPage's keys under a separate section, so
     * updating one does not update the other.
     */
    @Parcelize
    data class QuestionPage(
        @SerializedName("issueRegardingYourOrderTitle")
        val issueRegardingYourOrderTitle: String?,
        @SerializedName("itemDetailTitle")
        val itemDetailTitle: String?,
        @SerializedName("moreHeaderTitle")
        val moreHeaderTitle: String?,
        @SerializedName("contactNumber")
        val contactNumber: String?,
        @SerializedName("contactNumberText")
        val contactNumberText: String?
    ) : Parcelable

    @Parcelize
    data class RecentOrderPage(
        @SerializedName("allOrdersTitle")
        val allOrdersTitle: String?
    ) : Parcelable


    /**
     * The capitalised key "CSCommunication" fills cSCommunication. isCSCommunicationEnabled is
     * parsed separately, so a true flag can arrive alongside a null communication object.
     */
    @Parcelize
    data class CliqCareHomePage(
        @SerializedName("allHelpTopicTitle")
        val allHelpTopicTitle: String?,
        @SerializedName("CSCommunication")
        val cSCommunication: CSCommunication?,
        @SerializedName("headerDescription")
        val headerDescription: String?,
        @SerializedName("headerImage")
        val headerImage: String?,
        @SerializedName("headerTitle")
        val headerTitle: String?,
        @SerializedName("isCSCommunicationEnabled")
        val isCSCommunicationEnabled: Boolean?,
        @SerializedName("issueRaisedByYouTitle")
        val issueRaisedByYouTitle: String?,
        @SerializedName("otherIssueDescription")
        val otherIssueDescription: String?,
        @SerializedName("otherIssueTitle")
        val otherIssueTitle: String?,
        @SerializedName("recentOrderTitle")
        val recentOrderTitle: String?,
        @SerializedName("chatbotData")
        val chatBotData: ChatBotData?
    ) : Parcelable {
        /**
         * Because this class is nested, outside code refers to it as
         * CliqCareConfigModel.CliqCareHomePage.CSCommunication.
         */
        @Parcelize
        data class CSCommunication(
            @SerializedName("communicationDescription")
            val communicationDescription: String?,
            @SerializedName("communicationTitle")
            val communicationTitle: String?
        ) : Parcelable
    }

    /**
     * chatBotData here is independent of the copies on the home and contact pages.
     */
    @Parcelize
    data class SolutionPage(
        @SerializedName("contactUsButtonTitle")
        val contactUsButtonTitle: String?,
        @SerializedName("needMoreDescription")
        val needMoreDescription: String?,
        @SerializedName("needMoreTitle")
        val needMoreTitle: String?,
        @SerializedName("chatbotData")
        val chatBotData: ChatBotData?
    ) : Parcelable
}
