package dto;

import java.util.ArrayList;

import entity.FilterOptionEntity2;
import entity.ForwardMethodEntity;

/** A FORWARD_METHODS row with its OPTIONS rows. */
public final class ForwardMethodDto {
    public ForwardMethodEntity entity;
    public ArrayList<FilterOptionEntity2> params = new ArrayList<>();
}
