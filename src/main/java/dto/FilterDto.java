package dto;

import java.util.ArrayList;

import entity.FilterEntity;
import entity.FilterOptionEntity;
import entity.FilterTextEntity;
import entity.RegexEntity;

/** A FILTERS row with its options, rules, forward targets, contacts and regexes. */
public final class FilterDto {
    public FilterEntity entity;
    public ArrayList<FilterOptionEntity> entries = new ArrayList<>();
    public ArrayList<FilterTextEntity> rules = new ArrayList<>();
    public ArrayList<ForwardMethodDto> targets = new ArrayList<>();
    public ArrayList<ContactDto> contacts = new ArrayList<>();
    public ArrayList<RegexEntity> regexes = new ArrayList<>();
}
