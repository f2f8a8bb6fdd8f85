/*
 * Wraps a hosted backend SDK's score board, storage, reward, custom code, queue and log services,
 * which a lazily created shared instance builds once and holds. Most request methods create a
 * Handler on the calling thread, run the blocking SDK call on a new Thread, and post the result or
 * a fallback value back through that Handler to a listener. Leaderboard and top-earner lists are
 * joined with stored "Profiles" documents through two list builders. The static UserContext
 * fields, above all MyUserName and MyZapperPoints, are read and changed from both worker threads
 * and posted callbacks. The Stat methods insert documents synchronously, so they are called from
 * worker threads.
 */
package com.zenlerio.zapak;

import android.os.Handler;

import com.shephertz.app42.paas.sdk.android.App42NotFoundException;
import com.shephertz.app42.paas.sdk.android.App42SecurityException;
import com.shephertz.app42.paas.sdk.android.Config;
import com.shephertz.app42.paas.sdk.android.ServiceAPI;
import com.shephertz.app42.paas.sdk.android.customcode.CustomCodeService;
import com.shephertz.app42.paas.sdk.android.game.Game;
import com.shephertz.app42.paas.sdk.android.game.Reward;
import com.shephertz.app42.paas.sdk.android.game.RewardService;
import com.shephertz.app42.paas.sdk.android.game.ScoreBoardService;
import com.shephertz.app42.paas.sdk.android.log.LogService;
import com.shephertz.app42.paas.sdk.android.message.Queue;
import com.shephertz.app42.paas.sdk.android.message.QueueService;
import com.shephertz.app42.paas.sdk.android.storage.Query;
import com.shephertz.app42.paas.sdk.android.storage.QueryBuilder;
import com.shephertz.app42.paas.sdk.android.storage.Storage;
import com.shephertz.app42.paas.sdk.android.storage.StorageService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every public request method that takes a listener needs a Looper on the calling thread, because
 * the no-argument Handler constructor binds to the current thread's Looper and throws when there
 * is none.
 */
public class AsyncApp42Service {

	/**
	 * Created on the first call to instance() and reused for the rest of the process.
	 */
	private static AsyncApp42Service mInstance = null;
	
	/**
	 * Each service comes from the same ServiceAPI in the constructor and is never replaced
	 * afterwards.
	 */
	private ScoreBoardService scoreBoardService = null;
	private StorageService storageService = null;
	private RewardService rewardService = null;
	private CustomCodeService customService = null;
	private QueueService queueService = null;
	private LogService logService = null;

	/**
	 * The server name on the global Config singleton and the base URL are set before any build
	 * call, so every service is built after the endpoint has been configured.
	 */
	private AsyncApp42Service()
	{
		ServiceAPI serviceAPI = new ServiceAPI();
		Config.getInstance().setServerName("/cloud/");
		serviceAPI.setBaseURL("https://", "gameserver.example", 443);

		scoreBoardService = serviceAPI.buildScoreBoardService();		
		storageService = serviceAPI.buildStorageService();
		rewardService = serviceAPI.buildRewardService();
		customService = serviceAPI.buildCustomCodeService();
		queueService = serviceAPI.buildQueueService();
		logService = serviceAPI.buildLogService();
	}
	
    /**
     * Lazy creation: the first caller pays the cost of building all six services, and later calls
     * return that same object.
     */
    public static AsyncApp42Service instance()
    {
        if(mInstance == null) {
            mInstance = new AsyncApp42Service();
        }
        
        return mInstance;
    }
    
    /**
     * Only exposed for callers; no method in this class logs through it.
     */
    public LogService getLogService() {
    	return logService;
    }

    //////////////////////////////////////////////
    //			SCORE RELATED REQUESTS
    //////////////////////////////////////////////
    
    public void saveScore(String name, long score, String gameName, final ZapakResultHandler callBack) {
    	// saveScore sends game name, user name and score to the server-side custom code
    	// "saveScoreAndEarnRewards", which decides how many points to award. The callback then
    	// gets result 0 with that increment, or 3 with 0 points.
    	final Handler callingThreadHandler = new Handler();
		new Thread() {
          public void run() {
          	try {
          		JSONObject customCodeObj = new JSONObject();
          		customCodeObj.put("Gamename", gameName);
          		customCodeObj.put("Username", name);
          		customCodeObj.put("Score", score);
          		
          		// The response must hold an integer "increment"; when it is missing, getInt throws
          		// a JSONException and the failure path reports 3.
          		JSONObject response = customService.runJavaCode("saveScoreAndEarnRewards",customCodeObj);
          		int increment = response.getInt("increment");
          		
          		// SUCCESS
          		UserContext.MyZapperPoints += increment;
          		// Runs on this worker thread. It swallows its own errors, so a failed stat insert
          		// does not turn a saved score into a failure. The local point total has already
          		// been raised on the line above, before the callback.
          		StatPointsEarned(increment);
          		callingThreadHandler.post(new Runnable() {
          			public void run() {
          				if(callBack != null) callBack.onSubmitScore(0,increment);
          			}
          		});
          		// ERROR
          	} catch (Exception e) {
  				callingThreadHandler.post(new Runnable() {
  					public void run() {
  						if(callBack != null) callBack.onSubmitScore(3,0);
  					}
  				});
          	}        	
          }
      }.start();
	}
	    
    /**
     * List callbacks receive null on failure. onGetUserGameRanking and onGetUserRewardRanking
     * receive 0, and onGetLastActivityOfUser receives three empty strings.
     */
    interface App42LeaderBoardListener {
    	public void onGetTopRankingsToday(ArrayList<JSONObject> scores);
    	public void onGetTopRankings(ArrayList<JSONObject> scores);
    	public void onGetTopRankingsInGroup(ArrayList<JSONObject> scores);
    	public void onGetLastActivityOfUser(String gameName, String points, String time, int reqID);
    	public void onGetUserGameRanking(int rank);
    	public void onGetUserRewardRanking(int rank);
    }
    
    /**
     * Asks for the top 25 scores created between now minus Constants.MILLISECONDS_DAY and now,
     * then passes them through buildScoreDataList. The listener gets at most 20 profile objects,
     * each with a "Score" field.
     */
    public void getTopRankingsToday(String currentGameName, final App42LeaderBoardListener callBack) {
 		
 		final Handler callerThreadHandler = new Handler();
		final String currentGameNameFinal = currentGameName;
		new Thread() {
		  public void run() {
			  try {					
					Date today = new Date();
					// The window is a rolling 24 hours back from the current instant, not the
					// calendar day.
					Date yesterday = new Date(today.getTime() - Constants.MILLISECONDS_DAY);
					Game game = scoreBoardService.getTopNRankers(
							currentGameNameFinal, yesterday, today, 25);
					ArrayList<Game.Score> topScoresOfTheDay = game.getScoreList();
					final ArrayList<JSONObject> scoreDataList = buildScoreDataList(topScoresOfTheDay);
					// With a null listener nothing is posted on success; the failure path posts a
					// runnable that checks for null itself.
					if(callBack!=null) {
						callerThreadHandler.post(new Runnable() {
							public void run() {
								callBack.onGetTopRankingsToday(scoreDataList);
							}
						});
					}
				} catch (Exception ex) {
					System.out.println(ex.toString());
					callerThreadHandler.post(new Runnable() {
						public void run() {
							if(callBack!=null) callBack.onGetTopRankingsToday(null);
						}
					});
				}
		  }
      }.start();
	}
    
    /**
     * Same flow as getTopRankingsToday but with no date window, so the top 25 comes from all
     * stored scores before the trim to 20.
     */
    public void getTopRankings(String currentGameName, final App42LeaderBoardListener callBack) {
		final Handler callerThreadHandler = new Handler();
        final String currentGameNameFinal = currentGameName;
        new Thread() {
            public void run() {
                try {
                    Game game = scoreBoardService.getTopNRankers(currentGameNameFinal, 25);
                    ArrayList<Game.Score> topScores = game.getScoreList();
                    final ArrayList<JSONObject> scoreDataList = buildScoreDataList(topScores);
                    if(callBack!=null) {
                        callerThreadHandler.post(new Runnable() {
                            public void run() {
                                callBack.onGetTopRankings(scoreDataList);
                            }
                        });
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    callerThreadHandler.post(new Runnable() {
                    	public void run() {
                    		if(callBack!=null) callBack.onGetTopRankings(null);
                    	}
                    });
                }
            }
        }.start();
    }
    
    /**
     * Restricts the ranking to the given user names. No count is passed, so any limit comes from
     * the SDK, and buildScoreDataList still trims the result to 20.
     */
    public void getTopRankingsInGroup(String currentGameName, final ArrayList<String> group, final App42LeaderBoardListener callBack) {
		final Handler callerThreadHandler = new Handler();
    	final String currentGameNameFinal = currentGameName;
	    new Thread() {
	      public void run() {
	          try {
	        	  Game game = scoreBoardService.getTopNRankersByGroup(currentGameNameFinal, group);
	        	  ArrayList<Game.Score> topScores = game.getScoreList();
	        	  final ArrayList<JSONObject> scoreDataList = buildScoreDataList(topScores);
	        	  if(callBack!=null) {
	        		  callerThreadHandler.post(new Runnable() {
	        			  public void run() {
	        				  callBack.onGetTopRankingsInGroup(scoreDataList);
	        			  }
	        		  });
	        	  }
	          } catch (Exception ex) {
	        	  System.out.println(ex.toString());
	        	  callerThreadHandler.post(new Runnable() {
	        	  	public void run() {
	        	  		if(callBack!=null) callBack.onGetTopRankingsInGroup(null);
	        	  	}
	        	  });
	          }
	      }
	  }.start();
	}
    
    /**
     * reqID is handed back unchanged in both the success and failure callbacks, so a caller with
     * several lookups in flight can match each answer to its request.
     */
    public void getLastActivityOfUser(final int reqID, String username, final App42LeaderBoardListener callBack) {
		final Handler callerThreadHandler = new Handler();
		final String usernameFinal = username;
		new Thread() {
	      public void run() {
	    	  try {
	    		  Game lastUserGame = scoreBoardService.getLastGameScore(usernameFinal);
	    		  // Only the first score in the returned list is used. An empty list throws from
	    		  // get(0) and ends in the catch, which sends empty strings.
	    		  Game.Score lastUserScore = lastUserGame.getScoreList().get(0);
	    		  	
	    		  final String lastUserGameName;
	    		  if(lastUserGame != null)
	    			  lastUserGameName = lastUserGame.name;
	    		  else
	    			  lastUserGameName = "";
 	    		  final String points;
	    		  if(lastUserScore != null) 
	    			  points = lastUserScore.getValue().toString();
	    		  else
	    			  points =  "";
	    		  final String timeText;
				   // The relative text such as "3 hours ago" comes from getTimeDifference applied
				   // to the score's creation time.
				   if(lastUserScore !=  null) 
					  timeText = getTimeDifference(lastUserScore.createdOn);
			     else  
					  timeText = "";
				   
				  if(callBack != null) {
					  callerThreadHandler.post(new Runnable() {
						  public void run() {
							  callBack.onGetLastActivityOfUser(lastUserGameName, points, timeText, reqID);
						  }
					  });
				  }
	    	  } catch(Exception ex) {
	    		  System.out.println(ex.toString());
	    		  callerThreadHandler.post(new Runnable() {
					  public void run() {
						  callBack.onGetLastActivityOfUser("", "", "", reqID);
					  }
				  });
	    	  }
	      }
	  }.start();
	}
	
    /**
     * The game is taken from the static ZapakConnect.currentGameName, not from a parameter. The
     * rank arrives as a string and is parsed to int when the callback runs on the calling thread.
     */
    public void getUserGameRanking(String username, final App42LeaderBoardListener callBack) {
		final Handler callerThreadHandler = new Handler();
	    final String usernameFinal = username;
		new Thread() {
	      public void run() {
	          try {
	        	  Game userRanking = scoreBoardService.getUserRanking(ZapakConnect.currentGameName, usernameFinal);
	        	  String rank = userRanking.getScoreList().get(0).rank;
	        	  if(callBack != null) {
	        		  final String rankFinal = rank;
	      			  callerThreadHandler.post(new Runnable() {
						  public void run() {
							  callBack.onGetUserGameRanking(Integer.parseInt(rankFinal));
						  }
					  });
	        	  }
	          } catch (Exception ex) {
	        	  System.out.println(ex.toString());
	        	  callerThreadHandler.post(new Runnable() {
					  public void run() {
						  callBack.onGetUserGameRanking(0);
					  }
				  });
	          }
	      }
	  }.start();
	}

    /**
     * The game "ZapakConnect" and reward "ZapperPoints" are fixed. The rank is read by walking the
     * raw response JSON through app42, response, rewards and reward, so any missing level throws
     * JSONException and the listener gets 0.
     */
    public void getUserRewardRanking(String username, final App42LeaderBoardListener callBack) {
		final Handler callerThreadHandler = new Handler();
	    final String usernameFinal = username;
		new Thread() {
	      public void run() {
	          try {
	        	  Reward userReward = rewardService.getUserRankingOnReward("ZapakConnect","ZapperPoints", usernameFinal);
	        	  JSONObject rewardObj = new JSONObject(userReward.getStrResponse());
	        	  final int rank = rewardObj.getJSONObject("app42").getJSONObject("response").getJSONObject("rewards").getJSONObject("reward").getInt("rank");
	        	  if(callBack != null) {
	      			  callerThreadHandler.post(new Runnable() {
						  public void run() {
							  callBack.onGetUserRewardRanking(rank);
						  }
					  });
	        	  }
	          } catch (Exception ex) {
	        	  System.out.println(ex.toString());
	        	  callerThreadHandler.post(new Runnable() {
					  public void run() {
						  callBack.onGetUserRewardRanking(0);
					  }
				  });
	          }
	      }
	  }.start();
	}
    
    /**
     * Buckets the elapsed time into minutes, hours or days, using integer division that truncates.
     * Date.getTimezoneOffset returns minutes, scaled here to milliseconds and added, so oldTime is
     * read as shifted by the local zone offset.
     */
    private String getTimeDifference(Date oldTime) {
    	Date now = new Date();
    	long offSet = now.getTimezoneOffset() * Constants.MILLISECONDS_MINUTE;
 		// Example: with a zero offset and 90 minutes elapsed, diff is at least MILLISECONDS_HOUR
 		// but below MILLISECONDS_DAY, giving 90/60 = 1 and "1 hours ago". A negative diff falls
 		// into the first branch.
 		long diff = (now.getTime() - oldTime.getTime() + offSet);
 		String text;
	
 		if(diff < Constants.MILLISECONDS_MINUTE) { // less than a minute
 			text = "less than a minute ago";
 		} else if(diff < Constants.MILLISECONDS_HOUR) { // less than a hour
 			int mins = (int) (diff/Constants.MILLISECONDS_MINUTE);
 			text = mins + " minutes ago";
 		} else if(diff < Constants.MILLISECONDS_DAY) { // less than a day
 			int hours = (int) (diff/Constants.MILLISECONDS_HOUR);
 			text = hours + " hours ago";
 		} else {
 			// Any diff of a day or more is reported in whole days, so 47 hours becomes "1 days
 			// ago".
 			int days = (int) (diff/Constants.MILLISECONDS_DAY);
 			text = days + " days ago";
 		}
 		return text;
	}

	/**
	 * Joins scores with profiles. It builds one UserName EQUALS query per score, ORs them into a
	 * single query against "Profiles" in "ZC1", and maps the documents by UserName. It then walks
	 * the scores in their original order, emitting a profile copy with "Score" added. Example:
	 * scores for a, b and c give OR(c, OR(b, a)). If only a and c have profiles, the output is [a,
	 * c].
	 */
	private ArrayList<JSONObject> buildScoreDataList(ArrayList<Game.Score> topScores) throws JSONException {
    	ArrayList<Query> queries = new ArrayList<Query>();
    	Query finalQuery;
    	int i;
    	for(i=0;i< topScores.size();i++) {
    		Game.Score score = topScores.get(i);
   			Query q = QueryBuilder.build("UserName", score.getUserName(), QueryBuilder.Operator.EQUALS);
			queries.add(q);
    	}
    	// Returning early is required, because the OR chain below starts from queries.get(0) and
    	// needs at least one query.
    	if(queries.isEmpty()) return new ArrayList<JSONObject>(); // nobody has any yet
    	finalQuery = queries.get(0);
    	for(i=1;i<queries.size();i++) {
    	    Query q = queries.get(i);
        	// Each new query goes on the left with the accumulated one on the right. Since OR does
        	// not depend on order, the order of the list does not matter.
        	finalQuery = QueryBuilder.compoundOperator(q, QueryBuilder.Operator.OR, finalQuery);
    	}
    	Storage storageObj = storageService.findDocumentsByQuery("ZC1", "Profiles", finalQuery);
    	ArrayList<Storage.JSONDocument> list = storageObj.getJsonDocList();
    	HashMap<String,JSONObject> profileDocMap = new HashMap<String,JSONObject>();
    	for(i=0;i< list.size();i++) {
    		JSONObject obj = new JSONObject(list.get(i).getJsonDoc());
    		// optString yields "" for a document without UserName. When two documents share a
    		// name, the later one in the list replaces the earlier.
    		profileDocMap.put(obj.optString("UserName"), obj);
    	}
    	
    	ArrayList<JSONObject> retList = new ArrayList<JSONObject>();
    	for(i=0;i< topScores.size();i++) {
    		Game.Score score = topScores.get(i);
    		String username = score.getUserName();
        	String points = score.getValue().toString();
    		JSONObject profile = profileDocMap.get(username);
    		// A user who appears in several scores produces one entry per score, each copied from
    		// the same profile.
    		if(profile == null) continue; // skip scores without a stored profile
    		// The string round trip makes a separate object, so adding "Score" does not change the
    		// shared profile held in the map.
    		JSONObject retListObj = new JSONObject(profile.toString());
    		retListObj.put("Score", points);
    		retList.add(retListObj);		
    	}
    	// Removing from the end keeps the first 20 in score order. Callers ask for 25 scores, so
    	// up to five users without a profile can be skipped and 20 entries still remain.
    	while(retList.size() > 20)
    		retList.remove(retList.size()-1);   	
    	return retList; 	
    }
    
    /**
     * Uses the same profile lookup as buildScoreDataList. Each output object holds only "points"
     * and the profile's "DisplayName" as "name", and nothing is trimmed.
     */
    private ArrayList<JSONObject> buildRewardDataList(ArrayList<Reward> topRewards) throws JSONException {
    	ArrayList<Query> queries = new ArrayList<Query>();
    	Query finalQuery;
    	int i;
    	for(i=0;i< topRewards.size();i++) {
    		Reward reward = topRewards.get(i);
   			Query q = QueryBuilder.build("UserName", reward.getUserName(), QueryBuilder.Operator.EQUALS);
			queries.add(q);
    	}
    	if(queries.isEmpty()) return new ArrayList<JSONObject>(); // nobody has any yet
    	finalQuery = queries.get(0);
    	for(i=1;i<queries.size();i++) {
    	    Query q = queries.get(i);
        	finalQuery = QueryBuilder.compoundOperator(q, QueryBuilder.Operator.OR, finalQuery);
    	}
    	Storage storageObj = storageService.findDocumentsByQuery("ZC1", "Profiles", finalQuery);
    	ArrayList<Storage.JSONDocument> list = storageObj.getJsonDocList();
    	HashMap<String,JSONObject> profileDocMap = new HashMap<String,JSONObject>();
    	for(i=0;i< list.size();i++) {
    		JSONObject obj = new JSONObject(list.get(i).getJsonDoc());
    		profileDocMap.put(obj.optString("UserName"), obj);
    	}
    	
    	ArrayList<JSONObject> retList = new ArrayList<JSONObject>();
    	for(i=0;i< topRewards.size();i++) {
    		Reward reward = topRewards.get(i);
    		String username = reward.getUserName();
        	String points = reward.getPoints().toString();
    		JSONObject profile = profileDocMap.get(username);
    		if(profile == null) continue; // skip rewards without a stored profile
    		JSONObject retListObj = new JSONObject();
    		retListObj.put("points", points);
    		// getString throws when a profile lacks DisplayName, which fails the whole list and,
    		// in getGlobalTopRewardEarners, sends null.
    		retListObj.put("name", profile.getString("DisplayName"));
    		retList.add(retListObj);		
    	}
    	return retList; 	
    }
    
    /**
     * The local total is raised at once, before the server call, so the interface shows the new
     * points immediately. No listener is notified, and the user name is read when the thread runs,
     * not when this method is called.
     */
    public void earnZapperPoints(final int points) {
    	UserContext.MyZapperPoints+= points;
		new Thread() {
        public void run() {
        	try {
        		rewardService.earnRewards("ZapakConnect",UserContext.MyUserName,"ZapperPoints", points);
        		// StatPointsEarned handles its own exceptions, so a failed stat insert never
        		// reaches the catch below and never undoes the points.
        		StatPointsEarned(points);
        	} catch(Exception e) {
        		// not earned on the server, so not on the device either
        		UserContext.MyZapperPoints -= points;
        	}
    	}
    }.start();
}
	    
    //////////////////////////////////////////////
    // 			ZAPPER POINTS RELATED REQUESTS
    //////////////////////////////////////////////
    interface RewardsListener {
    	/**
    	 * Callbacks of the ZapperPoints requests, run on the requesting thread. List variants
    	 * receive null on failure.
    	 */
    	public void onGetZapperPoints(int points);
    	public void onGetUserZapperRewarGames(ArrayList<Reward> rewardList);
    	public void onGetFriendsRewards(ArrayList<Reward> rewardList);
		public void onGetGlobalTopRewardEarners(ArrayList<JSONObject> rewards);
    }

    
	/**
	 * Looks for the reward named "ZapperPoints" among this game's rewards for the user. When the
	 * user is the signed-in one, the cached UserContext total is overwritten on the calling thread
	 * before the listener runs.
	 */
	public void getZapperPoints(final String username, final RewardsListener callBack) {
		final Handler callingThreadHandler = new Handler();
		new Thread() {
        	public void run() {
        		try {
        			ArrayList<Reward> rewardList = rewardService.getGameRewardPointsForUser("ZapakConnect", username);
        			Reward reward = null;
        			for(int i=0;i<rewardList.size();i++) {
        				// The first match wins; rewards with other names are ignored.
        				if(rewardList.get(i).name.equals("ZapperPoints")){
        					reward = rewardList.get(i);
        					break;
        				}
        			}
        			if(reward == null) throw new App42NotFoundException(); // no ZapperPoints yet: answered as 0 points
        			
        			final Reward zapperReward = reward;
        			callingThreadHandler.post(new Runnable() {
        				public void run() {
        					if(username.equals(UserContext.MyUserName)) {
        						UserContext.MyZapperPoints = zapperReward.getPoints().intValue();
        					}
        					if(callBack != null) {
        						callBack.onGetZapperPoints(zapperReward.getPoints().intValue());
        					}
        				}
        			});
        		} catch(App42SecurityException e) {
        			// A security failure is reported only through a
        			// FacebookProfileRequesterActivity's handler message. Other listeners get no
        			// callback at all in this case.
        			if(callBack instanceof FacebookProfileRequesterActivity) {
        				FacebookProfileRequesterActivity activity = (FacebookProfileRequesterActivity) callBack;
        				activity.handler.sendEmptyMessage(Constants.APP42_SECURITY_EXCEPTION);
        			}
        		} 
        		catch(Exception e) {       			
        			// A missing reward arrives here as App42NotFoundException, because the
        			// security catch above does not match it, so it is answered with 0.
        			e.printStackTrace(System.err);
      				callingThreadHandler.post(new Runnable() {
      					public void run() {
      						if(callBack != null) callBack.onGetZapperPoints(0);
      					}
      				});
      				
        		}
        	}
        }.start();
        
    }
	
	/**
	 * Returns the SDK's own Reward list for every ZapperPoints reward of the user, or null on
	 * failure. The listener is called without a null check.
	 */
	public void getUserZapperRewardGames(final String username, final RewardsListener callBack) {
		final Handler callingThreadHandler = new Handler();
		new Thread() {
        	public void run() {
        		try {
        			final ArrayList<Reward> rewardList = rewardService.getAllRewardsByUser(username, "ZapperPoints");
        			callingThreadHandler.post(new Runnable() {
        				public void run() {
        					callBack.onGetUserZapperRewarGames(rewardList);
        				}
        			});
        		}
        		catch(Exception e) {
        			e.printStackTrace(System.err);
        			callingThreadHandler.post(new Runnable() {
      					public void run() {
      						callBack.onGetUserZapperRewarGames(null);
      					}
      				});
        		}
        	}
        }.start();
        
	}

	/**
	 * Ranks ZapperPoints earners within the given friend names. The raw SDK list is passed on
	 * without a profile join.
	 */
	public void getMyFriendsZapper(final RewardsListener callBack, final ArrayList<String> friends) {
		final Handler callingThreadHandler = new Handler();
		new Thread() {
        	public void run() {
        		try {
        			final ArrayList<Reward> rewardList = rewardService.getTopNRewardEarnersByGroup("ZapakConnect", "ZapperPoints", friends);
        			callingThreadHandler.post(new Runnable() {
        				public void run() {
        					callBack.onGetFriendsRewards(rewardList);
        				}
        			});
        		}
        		catch(Exception e) {
        			e.printStackTrace(System.err);
        			callingThreadHandler.post(new Runnable() {
      					public void run() {
      						callBack.onGetFriendsRewards(null);
      					}
      				});
        		}
        	}
        }.start();        
	}
	
	/**
	 * Takes the top 20 ZapperPoints earners and reduces them to points and display name through
	 * buildRewardDataList. Users without a stored profile are dropped, so fewer than 20 entries
	 * can come back.
	 */
	public void getGlobalTopRewardEarners(final RewardsListener callBack) {
		final Handler callingThreadHandler = new Handler();
		new Thread() {
        	public void run() {
        		try {
        			final ArrayList<Reward> rewardList = rewardService.getTopNRewardEarners("ZapakConnect", "ZapperPoints",20);
        			final ArrayList<JSONObject> rewardDataList = buildRewardDataList(rewardList);
        			callingThreadHandler.post(new Runnable() {
        				public void run() {
        					callBack.onGetGlobalTopRewardEarners(rewardDataList);
        				}
        			});
        		}
        		catch(Exception e) {
        			e.printStackTrace(System.err);
        			callingThreadHandler.post(new Runnable() {
      					public void run() {
      						callBack.onGetGlobalTopRewardEarners(null);
      					}
      				});
        		}
        	}
        }.start(); 
	}
	
	//////////////////////////////////////////////
	//			GIFT RELATED REQUESTS
	//////////////////////////////////////////////	
	interface CatalogueListener {
		/**
		 * Receives the catalogue items, or null when loading failed.
		 */
		public void onGetGiftItems(ArrayList<RewardItem> rewards);
	}

	/**
	 * Rewards.getInstance().getRewards is given the cached point balance. It runs on a worker
	 * thread, so it may block.
	 */
	public void getCatalogItemList(final CatalogueListener callBack) {
		final Handler callerThreadHandler = new Handler();
		new Thread() {
          public void run() {
          	try {
				final ArrayList<RewardItem> zapGifts = Rewards.getInstance().getRewards(UserContext.MyZapperPoints);
				callerThreadHandler.post(new Runnable() {
					public void run() {
						callBack.onGetGiftItems(zapGifts);
					}
				});
			}catch(Exception e) {
				callerThreadHandler.post(new Runnable() {
					public void run() {
						callBack.onGetGiftItems(null);
					}
				});
			}
          }
      }.start();	
	}
	
	/**
	 * onSubmitGiftRedeemRequest receives false and onGetGiftsRedeemed receives null on failure.
	 */
	interface StorageListener {
		public void onSubmitGiftRedeemRequest(boolean success);
		public void onGetGiftsRedeemed(ArrayList<Storage.JSONDocument> gifts);
	}
	
	/**
	 * The order JSON must carry "price", "iszapak" and "id", or parsing fails and false is sent.
	 * When redeemReward succeeds, the order is stored in "Gifts", the price is redeemed on the
	 * server and a stat is written, in that order. An exception in any of these steps still
	 * reports false.
	 */
	public void submitGiftRedeemRequest(final String itemObjString, final String number, final StorageListener callBack) {
		final Handler callingThreadHandler = new Handler();
		new Thread() {
        	public void run() {
        		try {
        			JSONObject orderObj = new JSONObject(itemObjString);
        			final int itemPrice = orderObj.getInt("price");        			
        			// The cached local balance is passed along as the last argument.
        			final boolean success = Rewards.getInstance().redeemReward(UserContext.MyUserName, orderObj.getInt("iszapak"),orderObj.getString("id"), number, UserContext.MyZapperPoints); 
        			if(success) {
        				storageService.insertJSONDocument("ZC1", "Gifts", orderObj.toString());
        				rewardService.redeemRewards("ZapakConnect", UserContext.MyUserName, "ZapperPoints", itemPrice);
        				StatPointsRedeemed(itemPrice);
        			}
        			callingThreadHandler.post(new Runnable() {
        				public void run() {
        					// The local deduction happens only here on the calling thread, so
        					// MyZapperPoints keeps the old value while the server calls run.
        					if(success) UserContext.MyZapperPoints -= itemPrice;
        					callBack.onSubmitGiftRedeemRequest(success);
        				}
        			});
        		}catch(Exception e) {
        			e.printStackTrace(System.err);
      				callingThreadHandler.post(new Runnable() {
      					public void run() {
      						callBack.onSubmitGiftRedeemRequest(false);
      					}
      				});
        		}
        	}
        }.start();  
	}
	
	/**
	 * Finds stored orders whose "user_fbId" equals userid, so orders must carry that field to be
	 * found. Matching documents are passed on raw.
	 */
	public void getGiftsRedeemed(final String userid, final StorageListener callBack) {
		final Handler callingThreadHandler = new Handler();
		new Thread() {
        	public void run() {
        		try {
        			Query q = QueryBuilder.build("user_fbId", userid, QueryBuilder.Operator.EQUALS);
        			Storage storageObj = storageService.findDocumentsByQuery("ZC1", "Gifts", q);
        			final ArrayList<Storage.JSONDocument> list = storageObj.getJsonDocList();
        			callingThreadHandler.post(new Runnable() {
    					public void run() {
    						callBack.onGetGiftsRedeemed(list);
    					}
    				});
        		}catch(Exception e) {
        			e.printStackTrace(System.err);
      				callingThreadHandler.post(new Runnable() {
      					public void run() {
      						callBack.onGetGiftsRedeemed(null);
      					}
      				});
        		}
        	}
        }.start();  
	}	
	
    //////////////////////////////////////////////
    //					STATS
    //////////////////////////////////////////////
	void StatLogin() {
		// All Stat methods insert one document into "ZC1" synchronously, each with "date", a user
		// field and the "Androidv11" build tag. Errors are printed and swallowed, so callers never
		// see a failure.
		JSONObject statObject = new JSONObject();
		try {
			statObject.put("date", Utils.getTodayDate());
			statObject.put("id", UserContext.MyUserName);
			statObject.put("build", "Androidv11");
			storageService.insertJSONDocument("ZC1", "StatsLogin", statObject);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
    
    /**
     * Called from saveScore and earnZapperPoints after points are added, on their worker threads.
     */
    void StatPointsEarned(int points) {
    	JSONObject statObject = new JSONObject();
		try {
			statObject.put("date", Utils.getTodayDate());
			statObject.put("id", UserContext.MyUserName);
			statObject.put("points",points);
			statObject.put("build", "Androidv11");
			storageService.insertJSONDocument("ZC1", "StatsPointsEarned", statObject);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
    
    /**
     * Called from submitGiftRedeemRequest after the server has redeemed the price.
     */
    void StatPointsRedeemed(int points) {
		JSONObject statObject = new JSONObject();
		try {
			statObject.put("date", Utils.getTodayDate());
			statObject.put("id", UserContext.MyUserName);
			statObject.put("points",points);
			statObject.put("build", "Androidv11");
			storageService.insertJSONDocument("ZC1", "StatsPointsRedeemed", statObject);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
    /**
     * Records a sender and recipient pair; no method in this class calls it.
     */
    void StatInvitesSent(String toId) {
		JSONObject statObject = new JSONObject();
		try {
			statObject.put("date", Utils.getTodayDate());
			statObject.put("from", UserContext.MyUserName);
			statObject.put("to",toId);
			statObject.put("build", "Androidv11");
			storageService.insertJSONDocument("ZC1", "StatsInvitesSent", statObject);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Called only from sendNotification for challenges, never for plain messages.
     */
    void StatChallengeSent(String toId) {
    	JSONObject statObject = new JSONObject();
    	try {
    		statObject.put("date", Utils.getTodayDate());
    		statObject.put("from", UserContext.MyUserName);
    		statObject.put("to",toId);
    		statObject.put("build", "Androidv11");
    		storageService.insertJSONDocument("ZC1", "StatsChallengesSent", statObject);
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    }
    
    /**
     * Creates the signed-in user's profile and two pull queues when no "Profiles" document with
     * their UserName exists. The lookup result is not used; only its not-found exception starts
     * the creation. An empty user name is sent down the same not-found branch.
     */
    public void storeUserProfile(final FacebookProfileRequesterActivity activity) {
    	new Thread() {
    		public void run() {	
    			try {
    				if(UserContext.MyUserName.length() <=0) {
    					throw new App42NotFoundException();
    				}
    				storageService.findDocumentByKeyValue("ZC1", "Profiles", "UserName", UserContext.MyUserName);
    			} catch(App42SecurityException e) {
    				// The activity must be non-null here, because its handler is called without a
    				// check.
    				activity.handler.sendEmptyMessage(Constants.APP42_SECURITY_EXCEPTION);
    			} catch (App42NotFoundException e) {
    				JSONObject userProfile = new JSONObject();
    				try {
	    				userProfile.put("UserName", UserContext.MyUserName);
	    				userProfile.put("DisplayName", UserContext.MyDisplayName);
	    				userProfile.put("PicUrl", UserContext.MyPicUrl);
	    				userProfile.put("date", Utils.getTodayDate());
	    				userProfile.put("build", "Androidv11");
	    				storageService.insertJSONDocument("ZC1", "Profiles", userProfile.toString());
	    				// The queue names "Inbox" and "Challenge" plus the user name are the same
	    				// ones read by getMyMessages and getMyChallenges and written to by
	    				// sendNotification.
	    				queueService.createPullQueue("Inbox" + UserContext.MyUserName, "queue for received messages");
	    				queueService.createPullQueue("Challenge" + UserContext.MyUserName, "queue for received challenges");
	    			} catch(Exception ex) {
	    				ex.printStackTrace();
	    			}
    			}
			}
		}.start();
    }
    
    //////////////////////////////////////////////
  	//					MESSAGING
  	//////////////////////////////////////////////
    
    JSONObject buildProfile(String username, String displayName, String picUrl) throws JSONException {
    	// The sender object uses "id", "displayName" and "picUrl", unlike the "UserName",
    	// "DisplayName" and "PicUrl" keys of stored profiles.
    	JSONObject object = new JSONObject();
    	object.put("id", username);
    	object.put("displayName",displayName);
		object.put("picUrl",picUrl);
		return object; 
    }
    
    /**
     * Sends a plain message to the recipient's Inbox queue, or a challenge built from the sender's
     * best score in the current game to their Challenge queue. The result code is 0 on success, 4
     * for a not-found error with any other app error code, and 3 for any other failure.
     */
    public void sendNotification(final String toId,final String notify,final boolean isMessage, final MessageQueueListener callback) {
    	final Handler callerThreadHandler = new Handler();
  		new Thread() {
          public void run() {
          	
      		JSONObject messageObj = new JSONObject();
          	
  			try {
  				if (isMessage) {
  					messageObj.put("message", notify);	
  				} else {
  					Game highScoreGame = scoreBoardService.getHighestScoreByUser(ZapakConnect.currentGameName, UserContext.MyUserName);
	  		    	// The first entry of the score list is taken as the highest score.
	  		    	String score = highScoreGame.scoreList.get(0).value.toString();
	  				messageObj.put("challenge", "Can you beat my score of " + score + " in " + ZapakConnect.currentGameName + "?");
  				}
          		
				messageObj.put("sender",buildProfile(UserContext.MyUserName,UserContext.MyDisplayName,UserContext.MyPicUrl));
  				if(isMessage) {
  					queueService.sendMessage("Inbox" + toId, messageObj.toString(),-1);
  				} else {
  					queueService.sendMessage("Challenge" + toId, messageObj.toString(),-1);
  					// Only challenges are recorded in the stats.
  					StatChallengeSent(toId);
  				}
          		postOnSendNotificationResult(callerThreadHandler, callback,0);
  			} catch (App42NotFoundException e) {
  				e.printStackTrace();
  				// For app error code 2400 the recipient's queue of the matching kind is created
  				// and the same payload is sent again before reporting 0.
  				if(e.getAppErrorCode() == 2400 && isMessage) {
  					queueService.createPullQueue("Inbox" + toId, "queue for received messages");
  					queueService.sendMessage("Inbox" + toId, messageObj.toString(),-1);
  					postOnSendNotificationResult(callerThreadHandler, callback,0);
  				} else if (e.getAppErrorCode() == 2400 && !isMessage) {
  					queueService.createPullQueue("Challenge" + toId, "queue for received challenges");
  					queueService.sendMessage("Challenge" + toId, messageObj.toString(),-1);
  					postOnSendNotificationResult(callerThreadHandler, callback,0);
  				} else {	
  					postOnSendNotificationResult(callerThreadHandler, callback,4);
  				}
  			} catch (Exception e) {
  				postOnSendNotificationResult(callerThreadHandler, callback,3);
		  	}  
          	
  		  }
  	}.start();
	}
    
    /**
     * Every sendNotification outcome goes through here, so the null check on the listener lives in
     * one place.
     */
    private void postOnSendNotificationResult(Handler callerThreadHandler, final MessageQueueListener callback, final int result) {
    	callerThreadHandler.post(new Runnable() {
			public void run() {
				if(callback != null) {
					callback.onSendNotification(result);
				}
			}
		});
    }
    
    /**
     * Listener for queue operations; count callbacks get 0 and list callbacks get null on failure.
     */
    interface MessageQueueListener {
    	public void onSendNotification(int result);
    	public void onGetChallenges(ArrayList<JSONObject> challenges);
    	public void onGetMessages(ArrayList<JSONObject> messages);
    	public void onGetPendingMessageCount(int val);    
    	public void onGetPendingChallengeCount(int val);  
    }
    
    /**
     * Receives the score as text, or an empty string on failure.
     */
    interface HighScoreListener {
    	public void onGetHighScore(String score);
    }
    
    /**
     * Reports how many messages are pending in the user's Inbox queue. A failure also reports 0,
     * so it looks the same as an empty queue.
     */
    public void getPendingMessages(final MessageQueueListener callback) {
  		final Handler callerThreadHandler = new Handler();
  		new Thread() {
          public void run() {
          	try {
          		Queue response = queueService.pendingMessages("Inbox" + UserContext.MyUserName);
          		final int count = response.messageList.size();
          		callerThreadHandler.post(new Runnable() {
  					public void run() {
  						callback.onGetPendingMessageCount(count);
  					}
          		});
			} catch (Exception e) {
				System.out.println(e.getMessage());
  				callerThreadHandler.post(new Runnable() {
					public void run() {
						callback.onGetPendingMessageCount(0);
					}
          		});
			}
          }
      }.start();
  	}
    
    /**
     * Same as getPendingMessages but for the user's Challenge queue.
     */
    public void getPendingChallenges(final MessageQueueListener callback) {
  		final Handler callerThreadHandler = new Handler();
  		new Thread() {
          public void run() {
          	try {
          		Queue response = queueService.pendingMessages("Challenge" + UserContext.MyUserName);
          		final int count = response.messageList.size();
          		callerThreadHandler.post(new Runnable() {
  					public void run() {
  						callback.onGetPendingChallengeCount(count);
  					}
          		});
			} catch (Exception e) {
				System.out.println(e.getMessage());
  				callerThreadHandler.post(new Runnable() {
					public void run() {
						callback.onGetPendingChallengeCount(0);
					}
          		});
			}
          }
      }.start();
  	}
    
    /**
     * Reads up to 1000 messages from the user's Challenge queue. Each payload is parsed as JSON
     * and given the queue's message id under "id", so a single payload that is not JSON fails the
     * whole call with null.
     */
    public void getMyChallenges(final MessageQueueListener callback) {
  		final Handler callerThreadHandler = new Handler();
  		new Thread() {
          public void run() {
          	try {
          		Queue response = queueService.getMessages("Challenge" + UserContext.MyUserName,1000);
          		ArrayList<Queue.Message> messageList = response.getMessageList();
          		final ArrayList<JSONObject> jsonMsgList = new ArrayList<JSONObject>();
          		for(int i=0;i< messageList.size();i++) {
          			Queue.Message msg = messageList.get(i);
          			JSONObject jsonMsgObj = new JSONObject(msg.getPayLoad());
          			jsonMsgObj.put("id", msg.getMessageId());
          			jsonMsgList.add(jsonMsgObj);
          		}
          		callerThreadHandler.post(new Runnable() {
  					public void run() {
  						callback.onGetChallenges(jsonMsgList);
  					}
          		});
			} catch (Exception e) {
				System.out.println(e.getMessage());
  				callerThreadHandler.post(new Runnable() {
					public void run() {
						callback.onGetChallenges(null);
					}
          		});
			}
          }
      }.start();
  	}
    
    /**
     * Same as getMyChallenges but for the Inbox queue; the "id" put on each object replaces any
     * "id" already in the payload.
     */
    public void getMyMessages(final MessageQueueListener callback) {
  		final Handler callerThreadHandler = new Handler();
  		new Thread() {
          public void run() {
          	try {
          		Queue response = queueService.getMessages("Inbox" + UserContext.MyUserName,1000);
          		ArrayList<Queue.Message> messageList = response.getMessageList();
          		final ArrayList<JSONObject> jsonMsgList = new ArrayList<JSONObject>();
          		for(int i=0;i< messageList.size();i++) {
          			Queue.Message msg = messageList.get(i);
          			JSONObject jsonMsgObj = new JSONObject(msg.getPayLoad());
          			jsonMsgObj.put("id", msg.getMessageId());
          			jsonMsgList.add(jsonMsgObj);
          		}
          		callerThreadHandler.post(new Runnable() {
  					public void run() {
  						callback.onGetMessages(jsonMsgList);
  					}
          		});
			} catch (Exception e) {
				System.out.println(e.getMessage());
  				callerThreadHandler.post(new Runnable() {
					public void run() {
						callback.onGetMessages(null);
					}
          		});
			}
          }
      }.start();
  	}

  	/**
  	 * Reports the first score returned as the user's highest in ZapakConnect.currentGameName. Any
  	 * failure, including an empty score list, gives the listener an empty string.
  	 */
  	public void getHighScore(final HighScoreListener callback) {
  		final Handler callerThreadHandler = new Handler();
  		new Thread() {
          public void run() {
          	try {
          		Game highScoreGame = scoreBoardService.getHighestScoreByUser(ZapakConnect.currentGameName, UserContext.MyUserName);
		    	final String score = highScoreGame.scoreList.get(0).value.toString();
          		callerThreadHandler.post(new Runnable() {
  					public void run() {
  						if(callback != null) {
  							callback.onGetHighScore(score);
  						}
  					}
          		});
			} 
          	catch (Exception e) {
          		callerThreadHandler.post(new Runnable() {
					public void run() {
						if(callback != null) {
							callback.onGetHighScore("");
						}
					}
          		});
			}
          }
      }.start();

	}
}
