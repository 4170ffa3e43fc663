package app.statistic;

/** Base of the push statistics reporters (protocols 27 and 28). */
public class StatisticsBase {
}
