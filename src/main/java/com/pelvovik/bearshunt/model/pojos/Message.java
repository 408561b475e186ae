package com.pelvovik.bearshunt.model.pojos;

/**
 * One chat message: its sender's id, text and Unix time in seconds. Messages of the server and received
 * ones are sent; an own message is not sent until the server echoes it. Sorted oldest first.
 */
public class Message implements Comparable<Message> {
    private int id;
    private String message;
    private long time;
    private boolean sended = true;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isSended() {
        return sended;
    }

    public void setSended(boolean sended) {
        this.sended = sended;
    }

    @Override
    public int compareTo(Message another) {
        return Long.compare(time, another.time);
    }
}
