/*
 * Holds an option found by id in the shared registry, with a start time and a remaining time that
 * toString prints.
 */
package weltaTor;

public class OptionInfo {
    public OptionRegistry optionInfoTemplate;
    public long startTime;
    public long timeRemaining;

    public OptionInfo(int templateId, long startTime, long timeRemaining) {
        // The option is looked up once, here; an id not yet registered leaves this field null.
        this.optionInfoTemplate = OptionRegistry.find(templateId);
        this.startTime = startTime;
        this.timeRemaining = timeRemaining;
    }

    @Override
    public String toString() {
        return "OptionInfo{" +
                "optionInfoTemplate=" + optionInfoTemplate +
                ", startTime=" + startTime +
                ", timeRemaining=" + timeRemaining +
                '}';
    }
}
