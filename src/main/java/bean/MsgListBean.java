/*
 * Carries one message record: eight values come in through the constructor, while hit and show are
 * extra flags that the constructor leaves out. Every field has a getter and setter, and none of
 * them validate input.
 */
package bean;

/**
 * 推送消息列表对象
 *
 */
public class MsgListBean {
	/**
	 * messageRecordId and applyId are primitive ints, so unlike the String fields they can never
	 * be null.
	 */
	private int messageRecordId;
	private String createTime;
	/**
	 * The read state is kept as a String rather than a boolean, so callers compare text values;
	 * this class does not define which values mean read.
	 */
	private String recordIsRead;
	private String title;
	private String send;
	private String info;
	private String module;
	private int applyId;

	/**
	 * Neither flag is set by the constructor, so each starts false on a new instance until setHit
	 * or setShow changes it.
	 */
	private boolean hit;
	private boolean show;

	public MsgListBean(int messageRecordId, String createTime,
                       String recordIsRead, String title, String send, String info,
                       String module, int applyId) {
		super();
		this.messageRecordId = messageRecordId;
		this.createTime = createTime;
		this.recordIsRead = recordIsRead;
		this.title = title;
		this.send = send;
		this.info = info;
		this.module = module;
		this.applyId = applyId;
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}

	public boolean isHit() {
		return hit;
	}

	public void setHit(boolean hit) {
		this.hit = hit;
	}

	public int getMessageRecordId() {
		return messageRecordId;
	}

	public void setMessageRecordId(int messageRecordId) {
		this.messageRecordId = messageRecordId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getRecordIsRead() {
		return recordIsRead;
	}

	public void setRecordIsRead(String recordIsRead) {
		this.recordIsRead = recordIsRead;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSend() {
		return send;
	}

	public void setSend(String send) {
		this.send = send;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public int getApplyId() {
		return applyId;
	}

	public void setApplyId(int applyId) {
		this.applyId = applyId;
	}
}
