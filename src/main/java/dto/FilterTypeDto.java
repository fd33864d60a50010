package dto;

import java.util.ArrayList;

import entity.ForwardMessageEntity;
import entity.MessageEntity;

/** A FORWARD_MESSAGES row with its MESSAGE_FOR_FILTER statuses. */
public final class FilterTypeDto {
    public ForwardMessageEntity message;
    public ArrayList<MessageEntity> statuses = new ArrayList<>();
}
