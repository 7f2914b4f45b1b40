/*
 * Holds one account's profile as plain fields, each bound by @SerializedName to the JSON key Gson
 * reads and writes for it, plus a nested Administrator. Two nested enums turn the server's integer
 * codes into constants and Chinese display labels: BankAccountStatus for the bank-account review
 * state, and AgentLevel for the agent tier. AgentLevel also works out how many points remain until
 * the next tier, using fixed thresholds. No state is shared outside each instance.
 */
package com.ralvario.axljzgdistribution.bean;

import com.google.gson.annotations.SerializedName;

public class AccountInfo {

	@SerializedName("user_name")
	private String mUserName;
	@SerializedName("id")
	private int mId;
	@SerializedName("administrator")
	private Administrator mAdministrator;
	@SerializedName("bank_account_status")
	private BankAccountStatus mBankAccountStatus;
	@SerializedName("telephone")
	private String mTelephone;
	@SerializedName("nick_name")
	private String mNickName;
	@SerializedName("avatar_url")
	private String mAvatarUrl;
	@SerializedName("level")
	private AgentLevel mLevel;
	@SerializedName("score")
	private int mScore;
	@SerializedName("sex")
	private int mSex;
	@SerializedName("customers_count")
	private int mCountCustomers;

	public Administrator getAdministrator() {
		return mAdministrator;
	}

	public void setAdministrator(Administrator mAdministrator) {
		this.mAdministrator = mAdministrator;
	}

	public int getSex() {
		return mSex;
	}

	public void setSex(int mSex) {
		this.mSex = mSex;
	}

	public String getNickName() {
		return mNickName;
	}

	public void setNickName(String mNickName) {
		this.mNickName = mNickName;
	}

	public String getTelephone() {
		return mTelephone;
	}

	public void setTelephone(String mTelephone) {
		this.mTelephone = mTelephone;
	}

	public BankAccountStatus getBankAccountStatus() {
		return mBankAccountStatus;
	}

	public void setBankAccountStatus(BankAccountStatus mBankAccountStatus) {
		this.mBankAccountStatus = mBankAccountStatus;
	}

	public String getAvatarUrl() {
		return mAvatarUrl;
	}

	public void setAvatarUrl(String mAvatarUrl) {
		this.mAvatarUrl = mAvatarUrl;
	}

	public AgentLevel getLevel() {
		return mLevel;
	}

	public void setLevel(AgentLevel mLevel) {
		this.mLevel = mLevel;
	}

	public int getScore() {
		return mScore;
	}

	public void setScore(int mScore) {
		this.mScore = mScore;
	}

	public int getId() {
		return mId;
	}

	public void setId(int id) {
		this.mId = id;
	}

	public String getUserName() {
		return mUserName;
	}

	public void setUserName(String mUserName) {
		this.mUserName = mUserName;
	}

	public int getCountCustomers() {
		return mCountCustomers;
	}

	public void setCountCustomers(int mCountCustomers) {
		this.mCountCustomers = mCountCustomers;
	}

	/**
	 * Only five fields are printed. The level appears through AgentLevel.toString, so it shows as
	 * its display label, and a null level prints as "null".
	 */
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		result.append("id:").append(mId)
				.append(";telephone:").append(mTelephone)
				.append(";level:").append(mLevel)
				.append(";score:").append(mScore)
				.append(";avatar_url:").append(mAvatarUrl);
		return result.toString();
	}

	/**
	 * The codes 0–4 here are also the keys that getStatus and toString switch on, so a new
	 * constant needs a case in both.
	 */
	public enum BankAccountStatus {
		PASS(3), NO_PASS(2), WAITTING_EXAMING(1), NO_UPLOAD(0), UNKNOWN(4);

		private int mCode;

		BankAccountStatus(int code) {
			mCode = code;
		}

		public int getCode() {
			return mCode;
		}

		/**
		 * Any code outside 0–4 falls back to UNKNOWN, the same result as code 4. For example, -1
		 * or 7 both give UNKNOWN, and nothing is thrown.
		 */
		public static BankAccountStatus getStatus(int code) {
			BankAccountStatus status = UNKNOWN;
			switch (code) {
			case 0:
				status = NO_UPLOAD;
				break;
			case 1:
				status = WAITTING_EXAMING;
				break;
			case 2:
				status = NO_PASS;
				break;
			case 3:
				status = PASS;
				break;
			case 4:
				status = UNKNOWN;
				break;
			}

			return status;
		}

		/**
		 * The label is chosen by mCode, not by the constant. Every constant's code 0–4 has a case,
		 * so the empty default is never returned for an existing constant.
		 */
		@Override
		public String toString() {
			String s = "";
			switch (mCode) {
			case 0:
				s = "尚未提交";
				break;
			case 1:
				s = "等待审核";
				break;
			case 2:
				s = "审核没有通过";
				break;
			case 3:
				s = "审核通过";
				break;
			case 4:
				s = "未知";
				break;
			}
			return s;
		}
	}

	/**
	 * The codes 512–515 run in tier order, one apart. nextLevelStr depends on that, because it
	 * finds the next tier by adding 1 to the code.
	 */
	public enum AgentLevel {
		NORMAL(512), COPPER(513), SILVER(514), GOLDEN(515);

		private int mCode;
		/**
		 * These are the score thresholds for reaching copper, silver and gold. nextLevelScore
		 * measures against them.
		 */
		public static final int COPPER_SCORE = 1000;
		public static final int SILVER_SCORE = 1500;
		public static final int GOLDEN_SCORE = 2000;

		AgentLevel(int code) {
			mCode = code;
		}

		public int getCode() {
			return mCode;
		}

		/**
		 * Returns the next tier's threshold minus the current score. For example, COPPER with 1200
		 * gives 1500 − 1200 = 300, and GOLDEN always gives 0. The result is negative when the
		 * score already passes the threshold, as with NORMAL at 1100, which gives −100. A null
		 * level throws NullPointerException at the switch.
		 */
		public static int nextLevelScore(AgentLevel currentLevel,
				int currentScore) {
			int score = 0;
			switch (currentLevel) {
			case NORMAL:
				score = COPPER_SCORE - currentScore;
				break;
			case COPPER:
				score = SILVER_SCORE - currentScore;
				break;
			case SILVER:
				score = GOLDEN_SCORE - currentScore;
				break;
			case GOLDEN:
				break;
			}
			return score;
		}

		/**
		 * Adds 1 to the current code and returns that tier's label. For example, NORMAL (512)
		 * becomes 513, the copper label. GOLDEN (515) becomes 516, which has no case, so it
		 * returns the empty string.
		 */
		public static String nextLevelStr(AgentLevel currentLevel) {
			String nextLevel = "";
			switch (currentLevel.getCode() + 1) {
			case 513:
				nextLevel = "铜牌";
				break;
			case 514:
				nextLevel = "银牌";
				break;
			case 515:
				nextLevel = "金牌";
				break;
			}
			return nextLevel;
		}

		/**
		 * Codes that are not 512–515 default to NORMAL rather than failing. For example, 600 gives
		 * NORMAL.
		 */
		public static AgentLevel getLevel(int code) {
			AgentLevel level = NORMAL;
			switch (code) {
			case 512:
				level = NORMAL;
				break;
			case 513:
				level = COPPER;
				break;
			case 514:
				level = SILVER;
				break;
			case 515:
				level = GOLDEN;
				break;
			}
			return level;
		}

		@Override
		public String toString() {
			String s = "";
			switch (mCode) {
			case 512:
				s = "普通";
				break;
			case 513:
				s = "铜牌";
				break;
			case 514:
				s = "银牌";
				break;
			case 515:
				s = "金牌";
				break;
			}
			return s;
		}
	}
}
