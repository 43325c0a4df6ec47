package com.alex.calllist;

/**
 * Fixed record of one call-log entry. fullDate arrives already formatted and is shown as is.
 */
class CallsItem {

    final String numberCall;  // номер звонка (уникальный ключ)
    final String nameCall;    // наименование звонка
    final boolean isName;     // признак, что это не номер
    final int typeCall;       // тип звонка (входящий, исходящий, пропущеный и тд)
    final String typeNumber;  // тип номера(в контакте)
    final long dateCallMs;    // дата звонка, мсек
    final int duration;       // продолжительность звонка
    final boolean isRead;     // признак прочитанного / непрочитанного сообщения
    final String fullDate;    // полная строка с датой события для отображения в списке

    /**
     * Конструктор класса
     *
     * @param numberCall  номер телефона
     * @param nameCall    имя звонящего
     * @param typeCall    тип звонка (входящий, исх, пропущеный, голос почта (код 4))
     * @param typeNumber  тип номера (мобильный, дом, работа, офис). Предназначен для вывода
     *                    при просмотре полной информации
     * @param dateCallMs  дата звонка в мсек
     * @param duration    продолжительность звонка
     * @param isRead      признак прочитанного / непрочитанного пропущеного звонка
     * @param fullDateStr строка с датой/временем события
     */
    CallsItem(String numberCall, String nameCall, int typeCall, String typeNumber,
              long dateCallMs, int duration, boolean isRead, String fullDateStr) {
        this.numberCall = numberCall;
        // если не имен контакта, берем номер звонящего
        if (nameCall.equals("")) {
            this.nameCall = numberCall;
            isName = false;
        } else {
            this.nameCall = nameCall;
            isName = true;
        }
        this.typeCall = typeCall;
        this.typeNumber = typeNumber;
        this.dateCallMs = dateCallMs;
        this.duration = duration;
        this.isRead = isRead;
        fullDate = fullDateStr;

    }
}
