// Stand-in for datatransport WorkScheduler: schedules upload work.
package scheduling;

public interface WorkScheduler {
}
