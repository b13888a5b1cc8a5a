/*
 * Runs a video experiment in the user search list. addExtraUsers puts a placeholder video user at
 * the top of the list while the experiment is unanswered. checkActivityResult handles the result
 * of the screen opened from that item: it removes the item, records that the experiment is done
 * and shows a feedback dialog. Both dialog buttons and the showing of the dialog send analytics
 * events tagged with the current user's id, experiment group and member type. setMainPresenter
 * must be called before the insert path runs, because that path writes a flag on the presenter.
 */
package io.ellefen.amaretto.ui.search_users.video_experiment;

import adult.dating.secret.R;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import io.ellefen.amaretto.analytics.EventManager;
import io.ellefen.amaretto.model.UserUI;
import io.ellefen.amaretto.ui._main.MainPresenter;
import io.ellefen.model.hps.HPSUser;
import io.ellefen.model.hps.HPSVideo;
import io.ellefen.sdk.HPSCurrentUser;
import io.ellefen.sdk.ELLEFEN;
import io.ellefen.util.logging.logging.LogUtils;
import io.ellefen.util.storage.HPSStorage;

import java.util.List;
import java.util.Locale;

public class VideoHelper
{
	/**
	 * Callback supplied by the list owner so this helper can ask for the adapter item at a given
	 * position to be removed.
	 */
	public interface ItemRemovedListener
	{
		public void remove(int pos);
	}
	
	/**
	 * Receives the videoExWasAdded flag when the placeholder is inserted; it stays null until
	 * setMainPresenter is called.
	 */
	MainPresenter mainPresenter;
	
	Context      context;
	/**
	 * Holds the most recently created feedback dialog and is replaced on each call to
	 * showVideoExperimentFeedbackDialog.
	 */
	AlertDialog dialogAlert;
	
	//****************************************************************************************************************
	//****************************************************************************************************************
	//****************************************************************************************************************
	
	public VideoHelper(Context context)
	{
		this.context = context;		
	}
	
	//****************************************************************************************************************
	//****************************************************************************************************************
	//****************************************************************************************************************
	
	public void setMainPresenter(MainPresenter mainPresenter)
	{
		this.mainPresenter = mainPresenter;
	}
	
	//****************************************************************************************************************
	//****************************************************************************************************************
	//****************************************************************************************************************
	
	public void showVideoExperimentFeedbackDialog(boolean success)
	{
		// A one-element array lets the lambdas below change the selection; -1 means nothing has
		// been picked yet.
		final int choice[] = new int[]{-1};
		
		final HPSUser currentUser = HPSCurrentUser.getCurrentUser();
		
		AlertDialog.Builder adb = new AlertDialog.Builder(this.context);
		final CharSequence items[] = new CharSequence[6];
		items[0] = context.getString(R.string.video_feedback_1);
		items[1] = context.getString(R.string.video_feedback_2);
		items[2] = context.getString(R.string.video_feedback_3);
		items[3] = context.getString(R.string.video_feedback_4);
		items[4] = context.getString(R.string.video_feedback_5);
		items[5] = context.getString(R.string.video_feedback_6);
							
		// The -1 passed here starts the list with no item checked, which matches the initial value
		// in choice.
		adb.setSingleChoiceItems(items, -1, (dialog, which) ->
		{
			choice[0] = which;
		});
						
		//-----------------------------
		adb.setPositiveButton(context.getString(R.string.send), (dialog, which) ->
		{
			// Indexes 4 and 5 are the fifth and sixth options, and only these two also trigger a
			// log send, each with its own reason.
			if (choice[0] == 4)
			{
				LogUtils.sendLogs(context, LogUtils.EMAIL_REASON.VIDEO_EXPERIMENT_BAD);
			}
			else if (choice[0] == 5)
			{
				LogUtils.sendLogs(context, LogUtils.EMAIL_REASON.VIDEO_EXPERIMENT_OTHER);
			}
			
			String choiceStr = "-";
			// If nothing was selected, items[-1] throws and the caught exception leaves choiceStr
			// as "-", so the event still gets a value.
			try
			{
				choiceStr = items[choice[0]].toString();
			}
			catch(Exception ex){}
			
			new EventManager().videoExFeedbackTapped( "send"
													, choiceStr
													, currentUser.getUserId()
													, String.valueOf(currentUser.getExpGroup())
													, currentUser.getMemberType());
		});

		//-----------------------------
		adb.setTitle(R.string.video_feedback_title);					
		// The dialog cannot be closed with back or an outside tap, so it can only be closed
		// through Send or Cancel, and each of these logs an event.
		adb.setCancelable(false);
						
		//-----------------------------
		adb.setNegativeButton(R.string.cancel, (dialog, which) ->
		{
			String choiceStr = "-";
			try
			{
				choiceStr = items[choice[0]].toString();
			}
			catch(Exception ex){}
							
			new EventManager().videoExFeedbackTapped( "cancel"
													, choiceStr
													, currentUser.getUserId()
													, String.valueOf(currentUser.getExpGroup())
													, currentUser.getMemberType());
							
			dialog.dismiss();
		});
		
		//-----------------------------
		this.dialogAlert = adb.create();
		this.dialogAlert.show();	
		
		HPSUser user = HPSCurrentUser.getCurrentUser();
		EventManager eventManager = new EventManager();
		// The shown event is logged after show(), using a fresh read of the current user.
		eventManager.videoExFeedbackShown(user.getUserId(), String.valueOf(user.getExpGroup()), user.getMemberType());
	}

	//****************************************************************************************************************
	//****************************************************************************************************************
	//****************************************************************************************************************

	public List<UserUI> addExtraUsers(List<UserUI> usersToShow, int usersCounter)
	{
		// Any stored value counts as answered. checkActivityResult writes "done" here, and that
		// stops further insertions.
		boolean experimentAnswered  = HPSStorage.getString("VIDEO_QUESTIONS_EXPERIMENT_VALUE", null) != null;
		boolean isTargetLang        = "en".equalsIgnoreCase(Locale.getDefault().getLanguage());
		
		// Insertion needs all three of these: the experiment not yet answered, the device default
		// language English, and the feature toggle on.
		if(experimentAnswered == false && isTargetLang == true && ELLEFEN.featureToggles.isVideoExperimentEnabled())
		{
			if(usersToShow != null && usersToShow.size() > 0)
			{
				// The item is inserted only when usersCounter is 0 and the list is non-null and
				// non-empty. For example, a first page of 20 users becomes 21, with the video item
				// at index 0.
				if(usersCounter == 0)
				{
					//add video request;					
					usersToShow.add(0, getVideoUser());
					
					mainPresenter.videoExWasAdded = true;
				}
			}
		}

		// Returns the same list it was given, changed in place; a null list comes back as null.
		return usersToShow;
	}	
	
	//****************************************************************************************************************
	//****************************************************************************************************************
	//****************************************************************************************************************
	
	private UserUI getVideoUser()
	{
		// Maps the experiment group to one of four variants in blocks of six: 0 to 5 gives variant
		// 1, 6 to 11 variant 2, 12 to 17 variant 3, and any other value, including negatives or 18
		// and above, variant 4. For example, group 9 gets exp_video_user_2.
		int expGr = HPSCurrentUser.getCurrentUser().getExpGroup();
		
		if(expGr == 0 || expGr == 1 || expGr == 2 || expGr == 3 || expGr == 4 || expGr == 5)
		{
			return getVideoUser_1();
		}
		else if(expGr == 6 || expGr == 7 || expGr == 8 || expGr == 9 || expGr == 10 || expGr == 11)
		{
			return getVideoUser_2();
		}
		else if(expGr == 12 || expGr == 13 || expGr == 14 || expGr == 15 || expGr == 16 || expGr == 17)
		{
			return getVideoUser_3();
		}
		else
		{
			return getVideoUser_4();
		}
	}
	//****************************************************************************************************************
	
	private UserUI getVideoUser_1()
	{
		// Builds a placeholder user that has only an id and a video. The video's file name is
		// empty and its URL comes from a string resource. The other three builders differ only in
		// their ids and resource.
		UserUI newU = new UserUI();
		newU.setId("exp_video_user_1");
		
		HPSVideo video  = new HPSVideo();
		video.setId("exp_video_1_1");
		video.setFileName("");
		video.setUrl(context.getResources().getString(R.string.vdx_url_1));
		
		newU.setVideo(video);
		
		return newU;
	}
	//****************************************************************************************************************
	
	private UserUI getVideoUser_2()
	{
		UserUI newU = new UserUI();
		newU.setId("exp_video_user_2");
		
		HPSVideo video  = new HPSVideo();
		video.setId("exp_video_1_2");
		video.setFileName("");
		video.setUrl(context.getResources().getString(R.string.vdx_url_2));
		
		newU.setVideo(video);
		
		return newU;
	}
	//****************************************************************************************************************
	
	private UserUI getVideoUser_3()
	{
		UserUI newU = new UserUI();
		newU.setId("exp_video_user_3");
		
		HPSVideo video  = new HPSVideo();
		video.setId("exp_video_1_3");
		video.setFileName("");
		video.setUrl(context.getResources().getString(R.string.vdx_url_3));
		
		newU.setVideo(video);
		
		return newU;
	}
	//****************************************************************************************************************
	
	private UserUI getVideoUser_4()
	{
		UserUI newU = new UserUI();
		newU.setId("exp_video_user_4");
		
		HPSVideo video  = new HPSVideo();
		video.setId("exp_video_1_4");
		video.setFileName("");
		video.setUrl(context.getResources().getString(R.string.vdx_url_4));
		
		newU.setVideo(video);
		
		return newU;
	}

	//****************************************************************************************************************
	//****************************************************************************************************************
	//****************************************************************************************************************
	
	public void checkActivityResult(int requestCode, int resultCode, Intent data, ItemRemovedListener listener)
	{
		// requestCode is not checked, so any result passed here is handled as the video
		// experiment's result.
		if (resultCode == Activity.RESULT_OK)
		{
			// Reads the adapter position sent back by the finished screen, with -1 when the extra
			// is missing.
			Integer pos = data.getIntExtra("VIDEO_QUESTION_ADAPTER_ITEM_POS", -1);
			
			if(pos != null && pos != -1)
			{
				// The item is removed and the experiment marked done only when a valid position
				// came back. Without a position, the feedback dialog still appears.
				listener.remove(pos);
				HPSStorage.saveString("VIDEO_QUESTIONS_EXPERIMENT_VALUE", "done");
			}				
			
			showVideoExperimentFeedbackDialog(true);
		}
		else
		{
			// Cancelled or failed results still show the feedback dialog, but nothing is removed
			// or stored, so the item can be inserted again later.
			showVideoExperimentFeedbackDialog(false);
		}	
	}
}
