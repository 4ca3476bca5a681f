/*
 * Shows one support ticket passed in the launching intent. onCreate reads the ticket and then
 * calls bindViews, which looks up every view and fills it from the ticket. Dates arrive as
 * "dd-MM-yyyy HH:mm:ss" strings and are reformatted into day, short month, year and a 12-hour
 * time. Optional sections (customer comment, agent resolution, escalation or status note) are
 * shown or hidden depending on which fields are present, and the comment card is hidden when both
 * of its sections are empty.
 */
package com.brasalio.tatacliq.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.selfServe.Ticket;
import com.brasalio.tatacliq.model.selfServe.TicketHistoryModel;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;

import java.util.Date;

public class TicketDetails extends BaseActivity
{

	private TextView ticketIdView;

	private TextView creationDateView;

	private TextView issueTypeView;

	private TextView statusView;

	private TextView resolutionDateView;

	private TextView customerCommentView;

	private TextView agentResolutionView;

	private TextView creationDateTimeView;

	private TextView resolvedDateView;

	private TextView escalationNoteView;

	private TextView statusMessageView;

	private ImageView productImageView;

	private ImageView resolvedIconView;

	private View loadingView;

	private View escalationContainer;

	private View customerCommentContainer;

	private View agentResolutionContainer;

	private View escalatedContainer;

	private View nonEscalatedContainer;

	private CardView cardView;

	private Ticket ticket;

	private Context context;

	/**
	 * Formatted resolution date, kept between steps so the resolved-date label can fall back to it
	 * when the ticket has no separate resolved date; stays empty if the resolution date is missing
	 * or does not parse.
	 */
	private String resolutionText = "";

	@Override
	protected int getLayoutResource()
	{
		return R.layout.ticket_details;
	}

	/**
	 * Must run after ticket is read from the intent; with a null ticket only the view lookups and
	 * the loading indicator are done, and the rest of the screen keeps its layout defaults.
	 */
	private void bindViews()
	{

		ticketIdView = findViewById( R.id.ticket_number );
		creationDateView = findViewById( R.id.ticket_create_date );
		issueTypeView = findViewById( R.id.ticket_issue_type );
		statusView = findViewById( R.id.ticket_status );
		resolutionDateView = findViewById( R.id.ticket_resolution_date );
		productImageView = findViewById( R.id.issue_type_image );
		resolvedIconView = findViewById( R.id.resolved_icon );
		customerCommentView = findViewById( R.id.customer_comment );
		agentResolutionView = findViewById( R.id.agent_resolution );
		loadingView = findViewById( R.id.loading_view );
		escalationContainer = findViewById( R.id.escalation_container );
		customerCommentContainer = findViewById( R.id.customer_comment_container );
		agentResolutionContainer = findViewById( R.id.agent_resolution_container );
		cardView = findViewById( R.id.cardView );
		escalatedContainer = findViewById( R.id.escalated_container );
		nonEscalatedContainer = findViewById( R.id.non_escalated_container );
		statusMessageView = findViewById( R.id.status_message );
		creationDateTimeView = findViewById( R.id.ticket_create_date_time );
		resolvedDateView = findViewById( R.id.ticket_resolved_date );
		escalationNoteView = findViewById( R.id.escalation_status_message );

		loadingView.setVisibility( ticket == null ? View.VISIBLE : View.GONE );

		if( ticket != null )
		{
			ticketIdView.setText( ticket.getTicketId() );
			String ticketDateTime = "";
			if( ticket.getCreationDate() != null )
			{
				ticketDateTime = ticket.getCreationDate();
			}
			// The dashes are swapped for spaces before parsing, while the original dashed string
			// is kept for the split and the conversion below; a missing date becomes "" and is
			// expected to give a null date, so the labels stay unset.
			Date date = GeneralUtils.parseDate( ticketDateTime.replace( "-", " " ) );
			if( date != null )
			{
				CharSequence monthString = DateFormat.format( "MMM", date );
				// Example: "05-03-2021 14:30:00" splits into "05", "03" and "2021 14:30:00", so
				// the day is "05" and the regex trims the year part to "2021".
				String[] dateArray = ticketDateTime.split( "-" );
				String ticketDate = dateArray[ 0 ];
				// drop the time part that follows the year
				String ticketYear = dateArray[ 2 ].replaceAll( " .+$", "" );
				// For the example this gives "05 Mar, 2021 | 2:30 PM" when the month is formatted
				// in English; K is the 0-11 hour, so 12:30 would show as "0:30 PM".
				creationDateView.setText( ticketDate + " " + monthString + ", " + ticketYear + " | "
						+ GeneralUtils.convertDateFormat( ticketDateTime, "dd-MM-yyyy HH:mm:ss", "K:mm a" ) );
				// The day string is parsed back to an int ("05" becomes 5) for formatDayOfMonth; a
				// day part that is not numeric throws here.
				creationDateTimeView.setText( GeneralUtils.formatDayOfMonth( Integer.parseInt( ticketDate ) ) + " " + monthString + ", "
						+ GeneralUtils.convertDateFormat( ticketDateTime, "dd-MM-yyyy HH:mm:ss", "K:mm a" ) );
			}

			issueTypeView.setText( ticket.getIssueType() );
			statusView.setText( ticket.getStatus() );
			String resolutionDate = "";
			if( ticket.getResolutionDate() != null )
			{
				resolutionDate = ticket.getResolutionDate();
			}
			// Reuses date for the resolution date, which is formatted without the year, e.g. "05
			// Mar, 2:30 PM".
			date = GeneralUtils.parseDate( resolutionDate.replace( "-", " " ) );
			if( date != null )
			{
				CharSequence monthString = DateFormat.format( "MMM", date );
				String[] dateArray = resolutionDate.split( "-" );
				String ticketDate = dateArray[ 0 ];
				resolutionText =
						ticketDate + " " + monthString + ", " + GeneralUtils.convertDateFormat( resolutionDate, "dd-MM-yyyy HH:mm:ss",
								"K:mm a" );
				resolutionDateView.setText( resolutionText );
			}
			if( !TextUtils.isEmpty( ticket.getIssueBucket() ) )
			{
				productImageView.setImageResource( GeneralUtils.getIssueBucketImage( ticket.getIssueBucket() ) );
			}
			// A product image URL, when present, is loaded into the same view after the
			// issue-bucket icon, so it replaces that icon once Glide finishes.
			if( !TextUtils.isEmpty( ticket.getProductImage() ) )
			{
				GlideImageLoader.loadImage( context, productImageView, ticket.getProductImage(), true, 0 );
			}
			if( ticket.getStatus().equalsIgnoreCase( "Resolved" ) )
			{
				resolvedIconView.setVisibility( View.VISIBLE );
			}
			else
			{
				resolvedIconView.setVisibility( View.GONE );
			}
			if( !TextUtils.isEmpty( ticket.getCustomerComment() ) )
			{
				customerCommentView.setText( ticket.getCustomerComment() );
				customerCommentContainer.setVisibility( View.VISIBLE );
			}
			else
			{
				customerCommentContainer.setVisibility( View.GONE );
			}
			if( !TextUtils.isEmpty( ticket.getAgentResolution() ) )
			{
				agentResolutionView.setText( ticket.getAgentResolution() );
				agentResolutionContainer.setVisibility( View.VISIBLE );
				// The resolved-date label prefers the ticket's own resolved date and otherwise
				// reuses resolutionText, which is why the resolution date is formatted earlier in
				// this method.
				if( !TextUtils.isEmpty( ticket.getResolvedDate() ) )
				{
					String resolvedDate = "";
					if( ticket.getResolvedDate() != null )
					{
						resolvedDate = ticket.getResolvedDate();
					}
					Date resolvedDateModel = GeneralUtils.parseDate( resolvedDate.replace( "-", " " ) );
					if( resolvedDateModel != null )
					{
						CharSequence monthString = DateFormat.format( "MMM", resolvedDateModel );
						String[] dateArray = resolvedDate.split( "-" );
						String ticketDate = dateArray[ 0 ];
						resolvedDateView.setText( ticketDate + " " + monthString + ", " + GeneralUtils
								.convertDateFormat( resolvedDate, "dd-MM-yyyy HH:mm:ss", "K:mm a" ) );
					}
				}
				else if( !TextUtils.isEmpty( resolutionText ) )
				{
					resolvedDateView.setText( resolutionText );
				}
			}
			else
			{
				agentResolutionContainer.setVisibility( View.GONE );
			}

			// An escalated ticket shows its status message in the escalated block with a bold
			// "Note: " prefix; a ticket that is not escalated shows the message as HTML in the
			// other block, and when there is no message the escalation container keeps its layout
			// visibility.
			if( ticket.getEscalationFlag().equalsIgnoreCase( "true" ) )
			{
				escalationContainer.setVisibility( View.VISIBLE );
				escalatedContainer.setVisibility( View.VISIBLE );
				nonEscalatedContainer.setVisibility( View.GONE );
				escalationNoteView.setText( Html.fromHtml( "<b>Note: </b>" + ticket.getStatusMessage() ) );
			}
			else if( !TextUtils.isEmpty( ticket.getStatusMessage() ) )
			{
				escalationContainer.setVisibility( View.VISIBLE );
				escalatedContainer.setVisibility( View.GONE );
				nonEscalatedContainer.setVisibility( View.VISIBLE );
				statusMessageView.setText( Html.fromHtml( ticket.getStatusMessage() ) );
			}

			// Reads the visibilities set just above, so this check must stay after both comment
			// blocks.
			if( agentResolutionContainer.getVisibility() == View.GONE && customerCommentContainer.getVisibility() == View.GONE )
			{
				cardView.setVisibility( View.GONE );
			}
		}
	}

	@Override
	protected String getTagName()
	{
		return getLocalClassName();
	}

	@Override
	protected String getToolbarTitle()
	{
		return getResources().getString( R.string.ticket_details_title );
	}

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		setupAsChild = true;
		super.onCreate( savedInstanceState );
		context = this;
		Intent intent = getIntent();
		if( intent != null )
		{
			TicketHistoryModel ticketListModel = intent.getParcelableExtra( "TICKET_LIST" );
			// Only the ticket extra is used to build the screen.
			ticket = intent.getParcelableExtra( "TICKET" );
			int orderImageResourceId = intent.getIntExtra( "NON_ORDER_IMAGE_RESOURCE", 0 );
		}
		bindViews();
	}


	@Override
	protected void doOnOnlineTasks()
	{

	}

	@Override
	protected void doOnOfflineTasks()
	{

	}
}
