package bundle;

import app.sms.mapper.ForwardGoal;
import app.sms.mapper.ForwardOption;

import dto.ContactDto;
import dto.FilterDto;
import dto.ForwardMethodDto;

import entity.FilterEntity;
import entity.FilterOptionEntity;
import entity.FilterOptionEntity2;
import entity.FilterTextEntity;
import entity.ForwardMethodEntity;
import entity.RegexEntity;

import java.util.ArrayList;
import java.util.List;

import mapper.ContactMapper;

import model.Contact;
import model.Filter2;
import model.Regex;
import model.Rule;

/**
 * Filter rows (FilterDto: FILTERS with its options, rules, forward goals with their options,
 * contacts and regexes) to Filter2 and back.
 */
public final class BundleFactory {
    private BundleFactory() {
    }

    public static List<Filter2> toBundles(List<FilterDto> dtos) {
        ArrayList<Filter2> filters = new ArrayList<>(dtos.size());
        for (FilterDto dto : dtos) {
            filters.add(toBundle(dto));
        }
        return filters;
    }

    /** Options not stored keep the defaults of a new filter. */
    public static Filter2 toBundle(FilterDto dto) {
        Filter2 filter = new Filter2();
        FilterEntity entity = dto.entity;
        filter.id = (int) entity.id;
        filter.name = entity.name;
        filter.activeRoaming = entity.roaming;
        filter.active = entity.active;
        filter.isSimple = entity.simple;
        filter.isHistory = entity.history;
        filter.dualSim = entity.dualSim;
        for (FilterOptionEntity option : dto.entries) {
            filter.setOption(option.name, option.value);
            ForwardOption stored = filter.findOption(option.name);
            stored.id = (int) option.id;
            stored.relatedId = (int) option.columnFilterId;
        }
        for (FilterTextEntity row : dto.rules) {
            Rule rule = new Rule();
            rule.id = (int) row.id;
            rule.filterId = (int) row.filterId;
            rule.groupId = row.groupId;
            rule.including = row.including;
            rule.isRegex = row.regEx;
            rule.text = row.text;
            filter.rules.add(rule);
        }
        for (ForwardMethodDto target : dto.targets) {
            ForwardGoal goal = new ForwardGoal();
            goal.id = (int) target.entity.id;
            goal.filterId = (int) target.entity.filterId;
            goal.target = target.entity.target;
            goal.type = target.entity.type;
            for (FilterOptionEntity2 param : target.params) {
                ForwardOption option = new ForwardOption(param.name, param.value);
                option.id = (int) param.id;
                option.relatedId = (int) param.forwardGoalId;
                goal.options.add(option);
            }
            filter.forwardGoals.add(goal);
        }
        for (ContactDto contact : dto.contacts) {
            filter.contacts.add(ContactMapper.toContact(contact));
        }
        for (RegexEntity row : dto.regexes) {
            Regex regex = new Regex();
            regex.id = row.id;
            regex.filterId = row.filterId;
            regex.findingText = row.findingText;
            regex.replaceText = row.replaceText;
            regex.isReplaceAll = row.replaceAll;
            regex.priority = row.priority;
            filter.regexes.add(regex);
        }
        return filter;
    }

    public static ArrayList<FilterDto> toFilterDtos(List<Filter2> filters) {
        ArrayList<FilterDto> dtos = new ArrayList<>(filters.size());
        for (Filter2 filter : filters) {
            FilterDto dto = new FilterDto();
            FilterEntity entity = new FilterEntity();
            entity.id = filter.id;
            entity.name = filter.name;
            entity.roaming = filter.activeRoaming;
            entity.active = filter.active;
            entity.simple = filter.isSimple;
            entity.history = filter.isHistory;
            entity.dualSim = filter.dualSim;
            dto.entity = entity;
            for (ForwardOption option : filter.options) {
                FilterOptionEntity row = new FilterOptionEntity();
                row.id = option.id;
                row.name = option.name;
                row.value = option.value;
                row.columnFilterId = filter.id;
                dto.entries.add(row);
            }
            for (Rule rule : filter.rules) {
                FilterTextEntity row = new FilterTextEntity();
                row.id = rule.id;
                row.text = rule.text;
                row.regEx = rule.isRegex;
                row.including = rule.including;
                row.groupId = rule.groupId;
                row.filterId = filter.id;
                dto.rules.add(row);
            }
            for (ForwardGoal goal : filter.forwardGoals) {
                ForwardMethodDto target = new ForwardMethodDto();
                ForwardMethodEntity row = new ForwardMethodEntity();
                row.id = goal.id;
                row.target = goal.target;
                row.type = goal.type;
                row.filterId = filter.id;
                target.entity = row;
                for (Object o : goal.options) {
                    ForwardOption option = (ForwardOption) o;
                    FilterOptionEntity2 param = new FilterOptionEntity2();
                    param.id = option.id;
                    param.name = option.name;
                    param.value = option.value;
                    param.forwardGoalId = goal.id;
                    target.params.add(param);
                }
                dto.targets.add(target);
            }
            for (Contact contact : filter.contacts) {
                dto.contacts.add(ContactMapper.map(contact));
            }
            for (Regex regex : filter.regexes) {
                RegexEntity row = new RegexEntity();
                row.id = regex.id;
                row.findingText = regex.findingText;
                row.replaceText = regex.replaceText;
                row.replaceAll = regex.isReplaceAll;
                row.priority = regex.priority;
                row.filterId = filter.id;
                dto.regexes.add(row);
            }
            dtos.add(dto);
        }
        return dtos;
    }
}
