package com.shephertz.app42.paas.sdk.android;

import com.shephertz.app42.paas.sdk.android.customcode.CustomCodeService;
import com.shephertz.app42.paas.sdk.android.game.RewardService;
import com.shephertz.app42.paas.sdk.android.game.ScoreBoardService;
import com.shephertz.app42.paas.sdk.android.log.LogService;
import com.shephertz.app42.paas.sdk.android.message.QueueService;
import com.shephertz.app42.paas.sdk.android.storage.StorageService;

/**
 * Stand-in for App42's ServiceAPI, the game server's client. The server is played in this
 * process: each service keeps its data in memory, with no network, and the services built from
 * one ServiceAPI share that data (each build call gives the same service).
 */
public class ServiceAPI {

	private final ScoreBoardService scoreBoardService = new ScoreBoardService();
	private final RewardService rewardService = new RewardService();
	private final StorageService storageService = new StorageService();
	private final QueueService queueService = new QueueService();
	private final CustomCodeService customCodeService = new CustomCodeService(scoreBoardService, rewardService);
	private final LogService logService = new LogService();

	/** No network: the address is not used. */
	public void setBaseURL(String protocol, String host, int port) {
	}

	public ScoreBoardService buildScoreBoardService() {
		return scoreBoardService;
	}

	public RewardService buildRewardService() {
		return rewardService;
	}

	public StorageService buildStorageService() {
		return storageService;
	}

	public QueueService buildQueueService() {
		return queueService;
	}

	public CustomCodeService buildCustomCodeService() {
		return customCodeService;
	}

	public LogService buildLogService() {
		return logService;
	}
}
